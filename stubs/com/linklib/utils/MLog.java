package com.linklib.utils;

import android.util.Log;

/** Stand-in for the maker's logger (com.linklib): hands on to android.util.Log. */
public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
