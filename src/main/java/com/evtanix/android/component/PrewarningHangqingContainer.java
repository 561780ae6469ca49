/*
 * Shows one of two quote-warning layouts inside this container, chosen by market type, and passes
 * quote data to whichever one is showing. loadHangqingLayout must run before resetHQData, because
 * resetHQData hands the data to the child that loadHangqingLayout inflated.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import unnamed.HangqingDisplay;
import com.evtanix.plat.android.R;

public class PrewarningHangqingContainer extends LinearLayout {

    /**
     * Child from the latest loadHangqingLayout call; resetHQData casts it to HangqingDisplay.
     */
    private LinearLayout contentView;

    public PrewarningHangqingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void loadHangqingLayout(String marketType) {
        // Drops the previous child, so repeated calls never stack layouts.
        removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Market type "41" uses the precious metal layout
        if (!"41".equals(marketType)) {
            // Every other market type, including null, gets the normal layout.
            contentView = (NormalHangqingWarning) layoutInflater.inflate(
                    R.layout.view_normal_hangqing_warning, null);
        } else {
            contentView = (PreciousMetalHangqing) layoutInflater.inflate(
                    R.layout.view_precious_metal_hangqing, null);
        }
        addView(contentView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
    }


    public void resetHQData(PrewraningAddCondition.HangqingData hqData, int storeHq, int moveHq, int selected) {
        // Null data leaves the current display unchanged.
        if (null != hqData) {
            ((HangqingDisplay) contentView).display(hqData, storeHq, moveHq, selected);
        }
    }
}
