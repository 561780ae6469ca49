/*
 * Turns the list inside this container's layout (spinner_expand_list) into a trading spinner's
 * drop-down. setAdapter fills it with plain text entries and sends each tap to the listener with
 * this container and the type given at setup. clearData removes both the adapter and the click
 * handler. setAdapter looks the list up by id, so it must run after the layout's children exist.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

/**
 * The drop-down list of a trading spinner: the entries, and a click handed to the listener with
 * the entry's position and the spinner's type.
 */
public class HexinSpinnerExpandViewWeiTuo extends LinearLayout {

    public interface SpinnerItemClickListener {
        void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view, int itemPosition, long id, int type);
    }

    private ListView listView;

    public HexinSpinnerExpandViewWeiTuo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Context context, String[] data, final int type, final SpinnerItemClickListener listener) {
        listView = (ListView) findViewById(R.id.spinner_expand_list);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_expand_item, data));
        // The listener is called without a null check, so setAdapter needs a non-null listener.
        // The view handed on is this container, not the tapped row.
        listView.setOnItemClickListener((parent, view, position, id) ->
                listener.onHexinSpinnerItemClick(parent, this, position, id, type));
    }

    public void clearData() {
        // Before the first setAdapter the list is still null, so clearing does nothing.
        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnItemClickListener(null);
        }
    }
}
