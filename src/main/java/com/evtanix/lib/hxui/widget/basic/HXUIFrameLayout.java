/*
 * A FrameLayout subclass that adds no behaviour. Its three constructors pass straight to
 * FrameLayout, so it can be built in code, inflated from XML, or given a default style.
 */
package com.evtanix.lib.hxui.widget.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The UI library's FrameLayout, the base of its composite widgets.
 */
public class HXUIFrameLayout extends FrameLayout {

    public HXUIFrameLayout(Context context) {
        super(context);
    }

    public HXUIFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HXUIFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
