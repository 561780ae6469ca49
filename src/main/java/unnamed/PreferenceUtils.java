package unnamed;

/**
 * The app's shared preferences, by file and key.
 */
public class PreferenceUtils {
}
