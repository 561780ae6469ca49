package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTable;

import unnamed.AccountSettings;

/**
 * A trading table page: a ColumnDragableTable of a trading server page.
 */
public class WeiTuoColumnDragableTable extends ColumnDragableTable {

    public WeiTuoColumnDragableTable(Context context) {
        super(context);
    }

    public WeiTuoColumnDragableTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestHelp(AccountSettings settings) {
    }
}
