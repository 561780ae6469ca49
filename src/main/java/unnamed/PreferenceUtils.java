package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

/**
 * The app's shared preferences, by file and key.
 */
public class PreferenceUtils {

    public static void putString(String file, String key, String value) {
        HexinApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }

    /** The stored value, null when none. */
    public static String getString(String file, String key) {
        return HexinApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }
}
