package com.evtanix.optimize;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of one row of the batch subscription list.
 */
public class StockItemHolder {
    public CheckBox checkBox;
    public TextView nameView;
    public TextView priceView;
    public TextView limitView;
    public TextView tipView;
    public EditText countEdit;
    public int position;
    boolean binding;
}
