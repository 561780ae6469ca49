package unnamed;

import android.content.Context;

/**
 * The app's shared preferences, by file and key.
 */
public class PreferenceUtils {

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void saveInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
