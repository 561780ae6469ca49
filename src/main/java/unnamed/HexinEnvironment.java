package unnamed;

import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;

/**
 * The app's environment: its runtime data, its user, the trading account state, the page
 * container and the broker's configuration.
 */
public class HexinEnvironment {
    private static final HexinEnvironment INSTANCE = new HexinEnvironment();
    private final UserManager userManager = new UserManager();
    private final RuntimeConfig runtimeConfig = new RuntimeConfig();

    public static HexinEnvironment getInstance() {
        return INSTANCE;
    }

    public RuntimeDataManager getRuntimeDataManager() {
        return MiddlewareProxy.getmRuntimeDataManager();
    }

    /** The app user, whose isLoggedIn() is the trading account state. */
    public UserInfo getUserInfo() {
        return MiddlewareProxy.getUserInfo();
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /** The trading account state. */
    public RuntimeDataManager getAccountState() {
        return MiddlewareProxy.getmRuntimeDataManager();
    }

    public UiManager getUiManager() {
        return MiddlewareProxy.getUiManager();
    }

    public RuntimeConfig getRuntimeConfig() {
        return runtimeConfig;
    }

    /** Closes the app: the host activity finishes, and with it every page. */
    public void exitApp() {
        Hexin hexin = MiddlewareProxy.getHexin();
        if (hexin != null) {
            hexin.finish();
        }
    }

    /** Where the broker's configuration is read from (ConfigReader). */
    public static class RuntimeConfig {
        public Context getConfigSource() {
            return HexinApplication.getAppContext();
        }
    }
}
