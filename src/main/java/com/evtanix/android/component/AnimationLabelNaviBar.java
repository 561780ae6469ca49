/*
 * Runs the stock page's top bar: onFinishInflate looks up its child views and wires the back,
 * diary and refresh taps, so the other methods rely on it having run first. The headline and
 * scroll view drive the price line through the two listener callbacks, one switching its
 * visibility and the other setting its text and colour. parseRuntimeParam sets the name from the
 * stock the page was opened with.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.fenshitab.view.FenShiHeadLineView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.BackAction;
import unnamed.ComponentContainerCallback;
import unnamed.RuntimeParam;
import unnamed.StockRowData;

/**
 * The stock page's navigation bar: back, the stock's name (or, once the headline has scrolled
 * away, its price and change), the stock's diary (the headline's) and refresh.
 */
public class AnimationLabelNaviBar extends LinearLayout implements ComponentContainerCallback,
        FenshiOutScrollView.OnFenShiTitleBarTextChangeListener, FenShiHeadLineView.OnFenShiZhangDieChangeListener {

    private TextView nameView;
    private TextView priceView;
    private View refreshView;
    /**
     * Read when the tap happens, so a listener set before or after inflation is used; while it is
     * null a tap does nothing.
     */
    private OnClickListener refreshListener;

    public AnimationLabelNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.column_navi_name_tv);
        priceView = (TextView) findViewById(R.id.column_navi_price_tv);
        refreshView = findViewById(R.id.column_navi_refresh);
        findViewById(R.id.column_navi_back).setOnClickListener(v -> MiddlewareProxy.executorAction(new BackAction(1)));
        // The headline is looked up in the parent view at tap time, so the bar's parent must hold
        // a FenShiHeadLineComponent under this id.
        findViewById(R.id.column_navi_diary).setOnClickListener(v -> ((FenShiHeadLineComponent)
                ((View) getParent()).findViewById(R.id.headlie_and_quotebar)).gotoStockDiary());
        refreshView.setOnClickListener(v -> {
            if (refreshListener != null) {
                refreshListener.onClick(v);
            }
        });
    }

    public void setStockName(String name) {
        nameView.setText(name);
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onTitleBarTextChange(boolean showPrice) {
        // GONE rather than INVISIBLE, so the hidden price line takes no room in the layout.
        priceView.setVisibility(showPrice ? VISIBLE : GONE);
    }

    @Override
    public void onZhangDieChange(String price, String change, String changeRate, int color) {
        // Example: price 10.50, change +0.20 and rate +1.94% show as "10.50  +0.20  +1.94%", with
        // two spaces between the parts.
        priceView.setText(price + "  " + change + "  " + changeRate);
        priceView.setTextColor(color);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a StockRowData value sets the name; any other parameter leaves the current name,
        // and a null stock name clears the label.
        if (param != null && param.getValue() instanceof StockRowData) {
            String name = ((StockRowData) param.getValue()).stockName;
            setStockName(name == null ? "" : name);
        }
    }
}
