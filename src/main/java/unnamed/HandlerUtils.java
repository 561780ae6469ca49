package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the UI thread.
 */
public class HandlerUtils {

    private static Handler handler;

    private static Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler().removeCallbacks(task);
    }
}
