package com.evtanix.android.theme;

import android.content.Context;

/**
 * The app's theme: the colours and drawables the views take. The app has one theme, so the
 * resources are those the code names.
 */
public class ThemeManager {

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    /** The theme in use: 0, the app's one theme. */
    public static int getCurrentTheme() {
        return 0;
    }

    public static int getDrawableRes(Context context, int drawableRes) {
        return drawableRes;
    }
}
