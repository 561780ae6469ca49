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

    /** The client computes today's profit only where the broker's flag enables it. */
    public boolean isEnabled() {
        return com.evtanix.middleware.MiddlewareProxy.getFunctionManager().getFunctionValue("jryk_enable", 0) == 10000;
    }

    /** 2: today's profit is shown from the client's own data, not the capital reply. */
    public int getMode() {
        return com.evtanix.middleware.MiddlewareProxy.getFunctionManager().getFunctionValue("jryk_mode", 0);
    }
}
