package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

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

    private Typeface digitalTypeface;

    /** The digital font the quote views share, loaded once. */
    public Typeface getDigitalTypeface() {
        return digitalTypeface;
    }

    public void setDigitalTypeface(Typeface typeface) {
        digitalTypeface = typeface;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
