package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.FenshiRefreshView;
import com.evtanix.android.view.KlineVerticalToolBar;
import com.evtanix.android.view.PeroidTechL2ButtonList;
import com.evtanix.plat.android.R;

import java.util.Arrays;
import java.util.List;

import unnamed.ComponentContainerCallback;
import unnamed.RuntimeParam;
import unnamed.StockRowData;

/**
 * Stand-in for the minute/K-line chart renderer (a renderer: it draws nothing here). It keeps
 * what the page gives the chart: the stock, the period and indicator picked on the K-line
 * toolbar of its page, which it owns as the real chart does, and the views linked to it.
 */
public class CurveSurfaceView extends View implements ComponentContainerCallback,
        PeroidTechL2ButtonList.ToolBarListener {

    /** Told when the chart's cursor shows or hides. */
    public interface OnCursorVisibleListener {
        void onCursorVisible(boolean visible);
    }

    private static final List<Integer> TECHS = Arrays.asList(1, 2, 3, 4, 5);

    private StockRowData stock;
    private FenshiRefreshView refreshView;
    private CurveColorView headView;
    private OnCursorVisibleListener cursorListener;
    private int period = 5;
    private int techId = 1;
    private KlineVerticalToolBar toolBar;

    public CurveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRefreshViewReference(FenshiRefreshView view) {
        refreshView = view;
    }

    public void setFenshiHeadView(CurveColorView view) {
        headView = view;
    }

    public void setOnCursorVisibleListener(OnCursorVisibleListener listener) {
        cursorListener = listener;
        if (listener != null) {
            listener.onCursorVisible(false);
        }
    }

    public StockRowData getStockInfo() {
        return stock;
    }

    public int getPeriod() {
        return period;
    }

    public int getTechId() {
        return techId;
    }

    @Override
    public void onPeroidOrTechChanage(int type, int value) {
        if (type == KlineVerticalToolBar.PEROID) {
            period = value;
        } else if (type == KlineVerticalToolBar.TECHLIST) {
            techId = value;
        }
    }

    @Override
    public void onPageFinishInflate() {
        View bar = null;
        for (View v = this; bar == null && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            bar = v.findViewById(R.id.kline_toolbar);
        }
        if (bar instanceof KlineVerticalToolBar) {
            toolBar = (KlineVerticalToolBar) bar;
            toolBar.setOnPeroidTechL2ButtonListListener(this);
            toolBar.setValue(techId, period, TECHS, null);
        }
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null && param.getValue() instanceof StockRowData) {
            stock = (StockRowData) param.getValue();
            if (toolBar != null) {
                toolBar.setStockInfo(stock);
            }
        }
    }

    @Override
    public void onForeground() {
        if (toolBar != null) {
            toolBar.initAndShowGuidePopWindow();
        }
    }
}
