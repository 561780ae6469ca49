package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fund pre-freeze business page (frame 3838): enables or cancels the business.
 */
public class WeituoFundPreFreezingOpenPage extends WeituoFundPreFreezingBasePage {

    public WeituoFundPreFreezingOpenPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isCurrentPt() {
        return false;
    }
}
