package com.evtanix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * Static helpers shared by the pages.
 */
public class HexinUtils {

    /** The colour of a quote value: -1 or 0 (no colour given) is the theme's text colour. */
    public static int getTransformedColor(int color, Context context) {
        if (color == -1 || color == 0) {
            return ThemeManager.getColor(context, R.color.myhx_text_color);
        }
        return color;
    }

    /** The value with its sign: a positive number gets "+"; the result is also appended to out. */
    public static String signValue(String value, StringBuffer out) {
        String result = value;
        if (value != null) {
            try {
                if (Double.parseDouble(value.replace("%", "")) > 0 && !value.startsWith("+")) {
                    result = "+" + value;
                }
            } catch (NumberFormatException e) {
                // not a number: shown as it is
            }
            out.append(result);
        }
        return result;
    }

    /** Whether the permission bits have the given bit set. */
    public static boolean isUserHasPermission(int permission, int bit) {
        return bit >= 0 && bit < 32 && ((permission >> bit) & 1) == 1;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A large or bigger screen. */
    public static boolean isBigScreen() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
