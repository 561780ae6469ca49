package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the UI thread.
 */
public class UiThreadHelper {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
