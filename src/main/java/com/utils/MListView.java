package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of kinds. While skipBind is set, KindAdapter leaves recycled rows as they are.
 */
public class MListView extends ListView {
    public boolean skipBind;

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
