/*
 * Resolves theme attributes to pixel dimensions or colour ints, returning 0 when the attribute
 * doesn't resolve.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads dimensions and colours from the current theme's attributes; 0 where the theme has none.
 */
public class ThemeAttrs {

    public static int getDimensionAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // Converts the dimension to pixels with the display metrics and truncates, so 10.7px
        // becomes 10.
        return (int) value.getDimension(context.getResources().getDisplayMetrics());
    }

    public static int getColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A colour given as a resource reference is loaded through the theme; a literal colour is
        // already in data.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }
}
