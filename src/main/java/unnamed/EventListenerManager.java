/*
 * Holds one process-wide list of trading event listeners behind a lazily created instance;
 * getInstance locks the class and the list methods lock the instance, so concurrent changes do not
 * interleave.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of trading events.
 */
public class EventListenerManager {
    private static EventListenerManager instance;
    private final List<WeituoEventListener> listeners = new ArrayList<>();

    public static synchronized EventListenerManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventListenerManager();
        }
        return instance;
    }

    public synchronized void removeListener(WeituoEventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void reset() {
        listeners.clear();
    }
}
