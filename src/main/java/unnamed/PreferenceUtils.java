/*
 * Static helpers over Android SharedPreferences: each call opens the named file in MODE_PRIVATE
 * and reads or writes one key. Writes use apply(), so a read right after sees the new value while
 * the disk write happens in the background. Overloads without a Context use the application
 * context from HexinApplication.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * The app's shared preferences, by file and key.
 */
public class PreferenceUtils {

    /**
     * defValue is returned only when the key is absent; a key stored with another type throws
     * ClassCastException instead.
     */
    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * A missing key gives null, so callers must check before use.
     */
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String file, String key) {
        return getString(com.evtanix.plat.android.HexinApplication.getAppContext(), file, key);
    }

    /**
     * Does the same as putInt; both names write one int with apply().
     */
    public static void saveInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Same as putString with a Context, but uses the application context, so a caller needs none.
     */
    public static void putString(String file, String key, String value) {
        HexinApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }

    /**
     * Removing an absent key changes nothing.
     */
    public static void removeValue(Context context, String file, String key) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * A missing key reads as 0, which callers cannot tell from a stored 0.
     */
    public static long getLong(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return getBoolean(HexinApplication.getAppContext(), file, key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        putBoolean(HexinApplication.getAppContext(), file, key, value);
    }
}
