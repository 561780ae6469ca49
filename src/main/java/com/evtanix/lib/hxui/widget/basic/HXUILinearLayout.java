package com.evtanix.lib.hxui.widget.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The UI library's LinearLayout, the base of its row and cell layouts.
 */
public class HXUILinearLayout extends LinearLayout {

    public HXUILinearLayout(Context context) {
        super(context);
    }

    public HXUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HXUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Applies the current theme's colours; subclasses add their own. */
    public void applySkin() {
    }
}
