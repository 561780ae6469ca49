package com.evtanix.plat.android;

import android.app.Activity;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * An activity with the app's tab bar at its foot.
 */
public abstract class TabActivity extends Activity {

    /** Marks the tab of the frame on top as the current one. */
    public void refreshTabBar() {
        if (MiddlewareProxy.getUiManager() != null) {
            MiddlewareProxy.getUiManager().getTabWidget().setCurrentFrame(MiddlewareProxy.getUiManager().getCurrentFrameId());
        }
    }
}
