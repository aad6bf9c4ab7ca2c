package com.linklib.interfaces;

/** Stand-in for the maker's library com.linklib: told when the channel list has been read. */
public interface OnActListener {
    void onGetDataOver();
}
