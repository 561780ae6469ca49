/*
 * A TextView subclass that adds no behaviour. Both constructors, for code and for XML, pass
 * straight to TextView.
 */
package com.evtanix.lib.hxui.widget.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The UI library's text view.
 */
public class HXUITextView extends TextView {

    public HXUITextView(Context context) {
        super(context);
    }

    public HXUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
