/*
 * Fills the shared views of a price-alert quote block. display stores the alert settings for
 * subclasses, then writes the name, price, change and rate, colouring all of them except the name
 * by the sign of the change.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.BankuaiList;
import unnamed.HangqingDisplay;

/**
 * The price-alert quote block's common part: name and code, price, change and change rate, the
 * price and change coloured by the change's sign; the selected alert kind is kept.
 */
abstract class HangqingWarningBlock extends LinearLayout implements HangqingDisplay {

    protected int storeHq;
    protected int moveHq;
    protected int selected;

    HangqingWarningBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void display(PrewraningAddCondition.HangqingData data, int storeHq, int moveHq, int selected) {
        this.storeHq = storeHq;
        this.moveHq = moveHq;
        this.selected = selected;
        // Example: a change of "-0.35" parses below zero and picks COLOR_DOWN, while "0", null or
        // unparsable text picks COLOR_EVEN.
        int color = colorOf(data.change);
        setText(R.id.hq_warning_name, data.stockName + " " + data.stockCode, 0);
        setText(R.id.hq_warning_price, data.price, color);
        setText(R.id.hq_warning_change, HexinUtils.signValue(data.change, null), color);
        setText(R.id.hq_warning_rate, HexinUtils.signValue(data.changeRate, null), color);
    }

    private void setText(int id, String text, int color) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            view.setText(text);
            // Colour 0 marks the name, which keeps its layout colour; a view id missing from the
            // layout is skipped, so a subclass layout need not contain every field.
            if (color != 0) {
                view.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
            }
        }
    }

    private static int colorOf(String change) {
        try {
            double value = Double.parseDouble(change);
            return value > 0 ? BankuaiList.COLOR_UP : value < 0 ? BankuaiList.COLOR_DOWN : BankuaiList.COLOR_EVEN;
        } catch (RuntimeException e) {
            return BankuaiList.COLOR_EVEN;
        }
    }
}
