package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Today's profit and loss (JRYK) of the logged-in account, dropped at each login reply.
 */
public class JRYKDataManager {
    private static final JRYKDataManager INSTANCE = new JRYKDataManager();
    private final Map<String, String> data = new HashMap<>();

    public static JRYKDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        data.clear();
    }
}
