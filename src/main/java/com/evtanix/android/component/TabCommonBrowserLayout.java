package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A browser shown as a tab of a page: it keeps whether a page is loading (refreshing), which the
 * web view's page start and finish set and clear.
 */
public class TabCommonBrowserLayout extends CommonBrowserLayout {

    private boolean refreshing;

    public TabCommonBrowserLayout(Context context) {
        super(context);
    }

    public TabCommonBrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRefreshIng() {
        return refreshing;
    }

    public void setRefreshIng() {
        refreshing = true;
    }

    /** Stops the loading page. */
    public void stopRefresh() {
        refreshing = false;
        if (browser != null) {
            browser.stopLoading();
        }
    }
}
