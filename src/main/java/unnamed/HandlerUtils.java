package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Runs work on the UI thread: now, or later on a view's queue.
 */
public class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(View view, Runnable runnable, long delayMillis) {
        if (!view.postDelayed(runnable, delayMillis)) {
            MAIN.postDelayed(runnable, delayMillis);
        }
    }
}
