package com.linklib.utils;

import com.linklib.data.UsrInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the maker's sign-in key maker (com.linklib): the key is the SHA-256 of the user's
 * id, expiry and the current second, in hex.
 */
public class CYUtil {
    public static void genXak(UsrInfo info) {
        String src = info.getUsrID() + "|" + info.getExpire() + "|" + System.currentTimeMillis() / 1000;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            info.setXak(hex.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
