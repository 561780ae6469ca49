package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ComponentContainerCallback;
import unnamed.RuntimeParam;
import unnamed.StockRowData;

/**
 * The price page's block of the stock being shown: keeps the stock its page was opened with.
 */
public class StockYDMM extends LinearLayout implements ComponentContainerCallback {

    public StockRowData stockInfo;

    public StockYDMM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getValue() instanceof StockRowData) {
            stockInfo = (StockRowData) param.getValue();
        }
    }
}
