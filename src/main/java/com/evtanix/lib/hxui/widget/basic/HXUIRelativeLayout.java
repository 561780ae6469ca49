/*
 * A RelativeLayout subclass that adds no behaviour. Each of its three constructors passes straight
 * to RelativeLayout, for creation in code, from XML, or with a style attribute.
 */
package com.evtanix.lib.hxui.widget.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The UI library's RelativeLayout, the base of its pages.
 */
public class HXUIRelativeLayout extends RelativeLayout {

    public HXUIRelativeLayout(Context context) {
        super(context);
    }

    public HXUIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HXUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
