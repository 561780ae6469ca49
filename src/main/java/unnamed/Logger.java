package unnamed;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs that a component showed the reply of a request (frame, page, instance id). */
    public static void logShow(int frameId, int pageId, int instanceId, int level, String what) {
        Log.d(what, frameId + "/" + pageId + "/" + instanceId + " level " + level);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
