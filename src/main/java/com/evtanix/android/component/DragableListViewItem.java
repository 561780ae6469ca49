package com.evtanix.android.component;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of a server table's list: one cell per column.
 */
public class DragableListViewItem extends LinearLayout {

    public DragableListViewItem(Context context) {
        super(context);
    }
}
