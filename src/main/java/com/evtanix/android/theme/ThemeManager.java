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

    public static int getDrawableRes(Context context, int drawableRes) {
        return drawableRes;
    }

    /** The theme in force: 0, the app's one theme. */
    public static int getCurrentTheme() {
        return 0;
    }

    private static final java.util.List<unnamed.PageComponent> themeListeners = new java.util.ArrayList<>();

    /** A page to tell when the theme changes. */
    public static void addThemeChangeListener(unnamed.PageComponent listener) {
        if (!themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }
}
