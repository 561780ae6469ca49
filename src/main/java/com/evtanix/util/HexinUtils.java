package com.evtanix.util;

import android.content.res.Configuration;
import android.os.Environment;

import com.evtanix.plat.android.HexinApplication;

/**
 * Static helpers shared by the pages.
 */
public class HexinUtils {

    /** A large or extra-large screen. */
    public static boolean isBigScreen() {
        int size = HexinApplication.getAppContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether external storage is there to download to. */
    public static boolean isCanUseSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
