package unnamed;

/**
 * The app's shared preferences, by file and key.
 */
public class PreferenceUtils {

    /** A text of a preference file; null where it has none. */
    public static String getString(android.content.Context context, String file, String key) {
        return context.getSharedPreferences(file, android.content.Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getString(String file, String key) {
        return getString(com.evtanix.plat.android.HexinApplication.getAppContext(), file, key);
    }
}
