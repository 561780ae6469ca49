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

    /** The drawable drawn into a bitmap, as the theme shows it; null when it can't be drawn. */
    public static android.graphics.Bitmap getTransformedBitmap(Context context, int drawableRes) {
        android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(drawableRes, context.getTheme());
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The drawable as a bitmap for a view of the given kind (-2: a list icon). */
    public static android.graphics.Bitmap getTransformedBitmap(Context context, int kind, int drawableRes) {
        return getTransformedBitmap(context, drawableRes);
    }
}
