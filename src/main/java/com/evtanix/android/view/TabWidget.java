package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * The tab bar: one tab per top-level frame of the app (arrays tab_frames and tab_names); a tap
 * opens that frame as the only page.
 */
public class TabWidget extends LinearLayout {

    private final int[] frames;

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.tabbar_background));
        TypedArray ids = getResources().obtainTypedArray(R.array.tab_frames);
        String[] names = getResources().getStringArray(R.array.tab_names);
        frames = new int[ids.length()];
        for (int i = 0; i < frames.length; i++) {
            final int frameId = ids.getInt(i, 0);
            frames[i] = frameId;
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> MiddlewareProxy.getUiManager().gotoTab(frameId));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        ids.recycle();
    }

    /** Marks the tab of the frame shown, if the frame is a tab's. */
    public void setCurrentFrame(int frameId) {
        boolean isTab = false;
        for (int frame : frames) {
            isTab |= frame == frameId;
        }
        for (int i = 0; isTab && i < frames.length; i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    frames[i] == frameId ? R.color.tabbar_selected : R.color.tabbar_normal));
        }
    }
}
