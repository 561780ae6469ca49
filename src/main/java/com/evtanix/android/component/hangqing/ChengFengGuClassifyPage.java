/*
 * A ColumnDragableTable page that adds no behaviour of its own: its three container lifecycle
 * callbacks are empty, and its hooks return null for the extra request string, data collect,
 * footer view and title struct, and false for bottom visibility and menu handling.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;

import unnamed.ComponentLifecycle;
import unnamed.TitleStruct;

/**
 * 成份股分类
 */
public class ChengFengGuClassifyPage extends ColumnDragableTable implements ComponentLifecycle{

    public ChengFengGuClassifyPage(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ChengFengGuClassifyPage(Context context) {
        super(context);
    }
    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }



    @Override
    public String getExtrRequestStr(boolean isloadMoreClick) {
        return null;
    }

    @Override
    public BaseDataCollect getBaseDataCollect() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Returning false leaves every menu item unhandled here.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem mi) {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

}
