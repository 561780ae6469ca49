/*
 * Shows a stock's headline quote and passes its move on. setFenShiHeadLineData stores the data and
 * redraws through show, which fills the price, change and detail texts, colours price and change
 * by the sign of the change, and then calls the listener. clearData and the getters for share text
 * and change values read the same stored data.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.FenShiHeadLineData;

/**
 * The minute-chart headline: price, change and change rate in the colour of the move, then the
 * day's details (previous close, open, high, low, volume, amount). Tells its listener the
 * change when new data shows.
 */
public class FenShiHeadLineView extends LinearLayout {

    public interface OnFenShiZhangDieChangeListener {
        void onZhangDieChange(String price, String change, String changeRate, int color);
    }

    private FenShiHeadLineData data;
    private OnFenShiZhangDieChangeListener zhangDieListener;
    private TextView priceView;
    private TextView changeView;
    private TextView detailView;

    public FenShiHeadLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until these views are found here, show returns at once, so data set earlier is stored
        // but not drawn.
        priceView = (TextView) findViewById(R.id.headline_price);
        changeView = (TextView) findViewById(R.id.headline_change);
        detailView = (TextView) findViewById(R.id.headline_detail);
    }

    public void setFenShiHeadLineData(FenShiHeadLineData data) {
        this.data = data;
        show();
    }

    public FenShiHeadLineData getmFenShiHeadLineData() {
        return data;
    }

    public void setOnFenShiZhangDieChangeListener(OnFenShiZhangDieChangeListener listener) {
        zhangDieListener = listener;
    }

    /** The text shared to a chat: name, code, price, change and rate. */
    public String getWeiXinData() {
        if (data == null || data.getPrice() == null) {
            return null;
        }
        // Gives e.g. "Name(123456) 10.50 0.20 1.94%"; a missing change or rate becomes "--" and a
        // missing stock leaves the brackets empty.
        return data.getName() + "(" + (data.getStock() == null ? "" : data.getStock().stockCode) + ") "
                + data.getPrice() + " " + text(data.getChange()) + " " + text(data.getChangeRate());
    }

    public String[] getZhangDieData() {
        // Null when there is no price; otherwise either entry may still be null.
        return data == null || data.getPrice() == null ? null : new String[] {data.getChange(), data.getChangeRate()};
    }

    public void clearData() {
        if (data != null) {
            // Keeps only the stock and page type, dropping the quote values before redrawing.
            data = new FenShiHeadLineData(data.getStock(), data.getPageType());
        }
        show();
    }

    private void show() {
        if (priceView == null) {
            return;
        }
        // No data or no price counts as empty: each value shows "--", the neutral colour is used
        // and the listener is not called.
        boolean empty = data == null || data.getPrice() == null;
        int color = empty ? getResources().getColor(R.color.myhx_text_color, null) : colorOf(data.getChange());
        priceView.setText(empty ? "--" : data.getPrice());
        priceView.setTextColor(color);
        changeView.setText(empty ? "--" : text(data.getChange()) + "  " + text(data.getChangeRate()));
        changeView.setTextColor(color);
        StringBuilder details = new StringBuilder();
        String[] labels = getResources().getStringArray(R.array.headline_detail_labels);
        for (int i = 0; i < labels.length; i++) {
            // Labels from headline_detail_labels pair by index with getDetails(), written as
            // label, space, value, with two spaces between pairs.
            details.append(i == 0 ? "" : "  ").append(labels[i]).append(' ')
                    .append(empty ? "--" : text(data.getDetails()[i]));
        }
        detailView.setText(details);
        if (!empty && zhangDieListener != null) {
            zhangDieListener.onZhangDieChange(data.getPrice(), data.getChange(), data.getChangeRate(), color);
        }
    }

    private int colorOf(String change) {
        try {
            // A null change throws NullPointerException and an unparsable one
            // NumberFormatException, both caught below; "-0.35" gives quote_down, "0.20" quote_up,
            // and "0" falls through to the neutral colour.
            double value = Double.parseDouble(change);
            if (value != 0) {
                return getResources().getColor(value > 0 ? R.color.quote_up : R.color.quote_down, null);
            }
        } catch (RuntimeException e) {
            // no change given
        }
        return getResources().getColor(R.color.myhx_text_color, null);
    }

    private static String text(String value) {
        return value == null ? "--" : value;
    }
}
