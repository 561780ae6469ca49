package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;

/**
 * The application object: gives the pages the app's context from anywhere.
 */
public class HexinApplication extends Application {

    private static HexinApplication instance;
    private android.graphics.Typeface digitalTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static HexinApplication getInstance() {
        return instance;
    }

    /** The digits font, loaded once for all DigitalTextViews. */
    public android.graphics.Typeface getDigitalTypeface() {
        return digitalTypeface;
    }

    public void setDigitalTypeface(android.graphics.Typeface typeface) {
        digitalTypeface = typeface;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
