package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The price-alert quote block of the precious-metal market (41).
 */
public class PreciousMetalHangqing extends HangqingWarningBlock {
    public PreciousMetalHangqing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
