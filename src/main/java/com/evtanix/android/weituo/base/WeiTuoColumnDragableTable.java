package com.evtanix.android.weituo.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import android.view.MenuItem;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.StuffStruct;
import unnamed.Action;
import unnamed.ComponentLifecycle;
import unnamed.TitleStruct;

/**
 * A trading table page: a ColumnDragableTable of a trading server page, which speaks for its
 * page (title; no tab bar).
 */
public class WeiTuoColumnDragableTable extends ColumnDragableTable implements ComponentLifecycle {

    public WeiTuoColumnDragableTable(Context context) {
        super(context);
    }

    public WeiTuoColumnDragableTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void requestHelp(StuffStruct data) {
    }

    /** The page needs a logged-in trading account: go to the trading login. */
    protected void handleNotLoggedIn() {
        MiddlewareProxy.executorAction(new Action(0, 2602));
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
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

    /** Keeps the list position for when the page is shown again (AppConfig.savedPosition). */
    public void savePageState() {
    }

    /** Hides the page's keyboard; true when that consumed the event. */
    public boolean hideSoftKeyboard() {
        return false;
    }
}
