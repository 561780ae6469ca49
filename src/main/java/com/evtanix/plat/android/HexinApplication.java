package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;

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

    /** Whether the user's login no longer holds: nobody is signed in. */
    public boolean isLoginExpired() {
        return MiddlewareProxy.getUserInfo() == null;
    }
}
