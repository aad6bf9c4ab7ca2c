package com.utils;

import android.widget.TextView;

/** The views of one row of a list, kept in the row's tag. */
public class ChalViewHolder {
    public TextView kindName;
}
