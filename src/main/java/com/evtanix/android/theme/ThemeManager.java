package com.evtanix.android.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeChangeListener;

/**
 * The app's theme: the colours and drawables the views take. The app has one theme, so the
 * resources are those the code names.
 */
public class ThemeManager {

    private static final List<ThemeChangeListener> themeChangeListeners = new ArrayList<>();

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    public static int getDrawableRes(Context context, int drawableRes) {
        return drawableRes;
    }

    /** The theme in use: 0, the app's one (light) theme. */
    public static int getCurrentTheme() {
        return 0;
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

    /** Registers a view to be told when the theme changes. */
    public static void addThemeChangeListener(ThemeChangeListener listener) {
        if (!themeChangeListeners.contains(listener)) {
            themeChangeListeners.add(listener);
        }
    }

    public static void removeThemeChangeListener(ThemeChangeListener listener) {
        themeChangeListeners.remove(listener);
    }

    /** The bitmap of a drawable, tinted with the colour resource. */
    public static Bitmap getBitmap(Context context, int colorRes, int drawableRes) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        if (source == null) {
            return null;
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(getColor(context, colorRes), PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    /** The drawable as a bitmap for a view of the given kind (-2: a list icon). */
    public static android.graphics.Bitmap getTransformedBitmap(Context context, int kind, int drawableRes) {
        return getTransformedBitmap(context, drawableRes);
    }

    /** A downloaded picture as the current theme shows it: the theme draws pictures as they are. */
    public static android.graphics.Bitmap getTransformedBitmap(android.graphics.Bitmap bitmap) {
        return bitmap;
    }
}
