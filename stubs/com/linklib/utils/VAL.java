package com.linklib.utils;

/** Stand-in for the maker's constants (com.linklib): request header names; index 2 carries the key. */
public class VAL {
    public static final String[] HEADER_KEYS = {"usrid", "expire", "xak"};
}
