package com.linklib.utils;

/**
 * Stand-in for the maker's host chooser (com.linklib): the current data host is the host that
 * last answered a request of OKHttpUtils.
 */
public class HostUtil {
    private static final HostUtil ins = new HostUtil();
    volatile String curDataHost;

    public static HostUtil Ins() {
        return ins;
    }

    public String getCurDataHost() {
        return curDataHost;
    }
}
