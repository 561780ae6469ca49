package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Trading data kept for the logged-in account, dropped when the login changes.
 */
public class WeituoCacheManager {
    private static final WeituoCacheManager INSTANCE = new WeituoCacheManager();
    private final Map<String, Object> cache = new HashMap<>();

    public static WeituoCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        cache.clear();
    }
}
