package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;

/**
 * The application object: gives the pages the app's context from anywhere.
 */
public class HexinApplication extends Application {

    private static HexinApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static HexinApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
