package com.evtanix.android.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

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

    /** The drawable drawn into a bitmap of its own size (16 px where it has none). */
    public static Bitmap getTransformedBitmap(Context context, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(getDrawableRes(context, drawableRes), context.getTheme());
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 16;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 16;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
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
}
