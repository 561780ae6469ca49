package com.evtanix.app;

import android.content.res.Resources;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

/**
 * The broker's configured lists: the texts, icon names and ids of a menu's rows, read from the
 * array resources that name them.
 */
public class QsConfigManager {
    private static final QsConfigManager INSTANCE = new QsConfigManager();

    public static QsConfigManager getInstance() {
        return INSTANCE;
    }

    private static Resources resources() {
        return HexinApplication.getInstance().getResources();
    }

    /** Asks the server for the broker's trading config (the feature flags) anew. */
    public void request() {
        MiddlewareProxy.getWtFlagConfig().requestRefresh();
    }

    public String[] getCommListMenuItemTexts(int arrayRes) {
        return resources().getStringArray(arrayRes);
    }

    public String[] getCommListMenuItemDrawableNames(int arrayRes) {
        return resources().getStringArray(arrayRes);
    }

    public int[] getCommListMenuItemIds(int arrayRes) {
        return resources().getIntArray(arrayRes);
    }
}
