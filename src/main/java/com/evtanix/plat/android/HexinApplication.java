package com.evtanix.plat.android;

import android.app.Application;
import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.AppConfig;
import unnamed.PreferenceUtils;

/**
 * The application object: gives the pages the app's context from anywhere.
 */
public class HexinApplication extends Application {

    private static HexinApplication instance;
    private final AppConfig appConfig = new AppConfig();
    private android.graphics.Typeface digitalTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MiddlewareProxy.onApplicationCreate();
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

    public AppConfig getAppConfig() {
        return appConfig;
    }

    private static final String KLINE_SETTING_PREFERENCE = "sp_kline_setting";
    private static final String KLINE_SETTING_KEY = "sp_key_kline_setting_on";

    /** The K-line switch of the tech-indicator settings; on until turned off. */
    public boolean isKlineSettingOn() {
        return PreferenceUtils.getBoolean(this, KLINE_SETTING_PREFERENCE, KLINE_SETTING_KEY, true);
    }

    public void setKlineSettingOn(boolean on) {
        PreferenceUtils.putBoolean(this, KLINE_SETTING_PREFERENCE, KLINE_SETTING_KEY, on);
    }

    /** Whether the user's login no longer holds: nobody is signed in. */
    public boolean isLoginExpired() {
        return MiddlewareProxy.getUserInfo() == null;
    }

    private boolean fromHangqingCall;

    /** The trading pages were opened by a quote page's trade call. */
    public boolean isFromHangqingCall() {
        return fromHangqingCall;
    }

    public void setFromHangqingCall(boolean fromCall) {
        fromHangqingCall = fromCall;
    }
}
