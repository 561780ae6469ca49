package com.evtanix.lib.hxui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The UI library's constraint layout, used as a plain container of rows.
 */
public class HXUIConstraintLayout extends RelativeLayout {

    public HXUIConstraintLayout(Context context) {
        super(context);
    }

    public HXUIConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
