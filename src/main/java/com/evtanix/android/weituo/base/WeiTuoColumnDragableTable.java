package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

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

    /** The table arrived: a page that takes it itself returns true, else the list shows it. */
    @Override
    protected void onReceiveTable(StuffTableStruct data) {
        if (!handleTableData(data)) {
            super.onReceiveTable(data);
        }
        onDataLoaded();
    }

    protected boolean handleTableData(StuffTableStruct data) {
        return false;
    }

    /** After a table arrived. */
    protected void onDataLoaded() {
    }
}
