package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The price-alert quote block of a stock market.
 */
public class NormalHangqingWarning extends HangqingWarningBlock {
    public NormalHangqingWarning(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
