/*
 * Keeps one process-wide list of home-key listeners and calls each, in registration order, when
 * notifyHomeKey runs; null and duplicate registrations are ignored.
 */
package unnamed;

import java.util.ArrayList;

public class HomeKeyNotifier {

    private ArrayList<HomeKeyListener> listeners = new ArrayList<>();
    private static HomeKeyNotifier instance;

    public void addListener(HomeKeyListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(HomeKeyListener l) {
        if (l != null && listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    /**
     * Listeners must not add or remove listeners from homeKeyClick, because the list is iterated
     * directly and ArrayList rejects changes during the loop.
     */
    public void notifyHomeKey() {
        if (!listeners.isEmpty()) {
            for (HomeKeyListener l : listeners) {
                l.homeKeyClick();
            }
        }
    }

    public static final HomeKeyNotifier getInstance() {
        if (instance == null) {
            instance = new HomeKeyNotifier();
        }
        return instance;
    }

    public interface HomeKeyListener {
        void homeKeyClick();
    }
}
