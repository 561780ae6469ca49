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

    /** The trading account a page asked to log in with, cleared once the login page takes over. */
    private String weituoAccount;

    public void setWeituoAccount(String account) {
        weituoAccount = account;
    }

    /** Whether the device is a tablet (smallest width of 600dp or more). */
    public boolean isPadDevice() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
