package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;

import unnamed.AppConfig;

/**
 * The application object: gives the pages the app's context from anywhere.
 */
public class HexinApplication extends Application {

    private static HexinApplication instance;
    private final AppConfig appConfig = new AppConfig();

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

    public AppConfig getAppConfig() {
        return appConfig;
    }
}
