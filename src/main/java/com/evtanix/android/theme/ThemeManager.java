package com.evtanix.android.theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeAware;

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

    private static final List<ThemeAware> themeChangeListeners = new ArrayList<>();

    public static void addThemeChangeListener(ThemeAware listener) {
        if (!themeChangeListeners.contains(listener)) {
            themeChangeListeners.add(listener);
        }
    }

    public static void removeThemeChangeListener(ThemeAware listener) {
        themeChangeListeners.remove(listener);
    }

    private static final java.util.List<unnamed.PageComponent> themeListeners = new java.util.ArrayList<>();

    /** A page to tell when the theme changes. */
    public static void addThemeChangeListener(unnamed.PageComponent listener) {
        if (!themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }
}
