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

    /** Runs the task now when on the UI thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler().post(task);
        }
    }

    /** Runs the task later on the view's queue (the UI thread's when the view is not attached). */
    public static void postDelayed(android.view.View view, Runnable task, long delayMillis) {
        if (!view.postDelayed(task, delayMillis)) {
            handler().postDelayed(task, delayMillis);
        }
    }
}
