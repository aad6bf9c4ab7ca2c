package com.linklib.data;

/**
 * Stand-in for the maker's sign-in data (com.linklib), which no registry serves. There is no
 * sign-in here, so the user's id and expiry stay empty unless a test sets them.
 */
public class UsrInfo {
    private static UsrInfo ins;
    private String usrID = "";
    private String expire = "";
    private String xak;

    public static synchronized UsrInfo Ins() {
        if (ins == null) {
            ins = new UsrInfo();
        }
        return ins;
    }

    public String getUsrID() {
        return usrID;
    }

    public void setUsrID(String usrID) {
        this.usrID = usrID;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getXak() {
        return xak;
    }

    public void setXak(String xak) {
        this.xak = xak;
    }
}
