package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * The app's environment: its runtime data and its user.
 */
public class HexinEnvironment {
    private static final HexinEnvironment INSTANCE = new HexinEnvironment();
    private final UserManager userManager = new UserManager();

    public static HexinEnvironment getInstance() {
        return INSTANCE;
    }

    public RuntimeDataManager getRuntimeDataManager() {
        return MiddlewareProxy.getmRuntimeDataManager();
    }

    public UserManager getUserManager() {
        return userManager;
    }
}
