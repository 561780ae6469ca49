/*
 * Enables or disables every child button according to whether the current user info is temporary,
 * and repaints the bar's background from the theme on each call.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * The stock page's bottom buttons (trade and the like): usable only for a logged-in user.
 */
public class GGBasePageButton extends LinearLayout {

    public GGBasePageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void checkPermissionAndSetStyle() {
        // A temporary user info disables all children; call this again after login state changes
        // to enable them.
        boolean allowed = !MiddlewareProxy.isUserInfoTemp();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(allowed);
        }
    }
}
