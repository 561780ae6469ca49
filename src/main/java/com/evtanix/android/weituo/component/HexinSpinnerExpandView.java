package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The drop-down list a spinner opens: one row per item; a tap tells the listener the position.
 */
public class HexinSpinnerExpandView extends ListView {

    public HexinSpinnerExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the items; style is the row look (1 the plain one) and theme is handed back with each
     * tap.
     */
    public void setAdapter(Context context, String[] items, int style, final OnSpinnerItemClickListener listener,
            final int theme) {
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id, theme);
            }
        });
    }

    /** Shows the items in the plain row look; a tap hands back theme 0. */
    public void setAdapter(Context context, String[] items, int style, final OnSpinnerItemClickListener listener) {
        setAdapter(context, items, style, listener, 0);
    }

    public void clearData() {
        setAdapter(null);
        setOnItemClickListener(null);
    }

    public interface OnSpinnerItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id, int theme);
    }
}
