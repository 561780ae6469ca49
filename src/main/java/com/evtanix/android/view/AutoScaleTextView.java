/*
 * Both constructors force one-line display after the superclass reads its attributes, so the text
 * never wraps.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view for amounts.
 */
public class AutoScaleTextView extends TextView {

    public AutoScaleTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
