package com.linklib.interfaces;

/** Stand-in for the maker's library com.linklib: told before the channel list is fetched. */
public interface OnTokenListener {
    void onToken(String token);
}
