package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * The background threads of the app's fetches and timers.
 */
public class TaskScheduler {

    private static ScheduledExecutorService executor;

    public static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(2, r -> {
                Thread thread = new Thread(r, "task-scheduler");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }

    /** Cancels a scheduled task; a null one is ignored. */
    public static void cancel(ScheduledFuture<?> future, boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }
}
