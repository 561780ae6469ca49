package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * The frame around the stock page's scroll view; takes the theme's page colour.
 */
public class FenshiFrameLayout extends FrameLayout {

    public FenshiFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
    }
}
