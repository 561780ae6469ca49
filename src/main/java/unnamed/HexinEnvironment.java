package unnamed;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * The app's environment: the trading account state, the page container and the broker's
 * run-time configuration.
 */
public class HexinEnvironment {

    private static final HexinEnvironment instance = new HexinEnvironment();

    private final AccountState accountState = new AccountState();
    private RuntimeConfig runtimeConfig;

    public static HexinEnvironment getInstance() {
        return instance;
    }

    public AccountState getAccountState() {
        return accountState;
    }

    public UiManager getUiManager() {
        return MiddlewareProxy.getUiManager();
    }

    public synchronized RuntimeConfig getRuntimeConfig() {
        if (runtimeConfig == null) {
            runtimeConfig = new RuntimeConfig(HexinApplication.getAppContext()
                    .getResources().getStringArray(R.array.runtime_config));
        }
        return runtimeConfig;
    }

    /** Closes the app: the host activity finishes, and with it every page. */
    public void exitApp() {
        Hexin hexin = MiddlewareProxy.getHexin();
        if (hexin != null) {
            hexin.finish();
        }
    }

    /** Whether a trading account is logged in. */
    public static class AccountState {
        private volatile boolean loggedIn;

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public void setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }
    }

    /** The broker's configuration ("key=value" items of res/values/arrays.xml runtime_config). */
    public static class RuntimeConfig {
        private final java.util.Properties source = new java.util.Properties();

        RuntimeConfig(String[] items) {
            for (String item : items) {
                int eq = item.indexOf('=');
                source.setProperty(item.substring(0, eq), item.substring(eq + 1));
            }
        }

        public Object getConfigSource() {
            return source;
        }
    }
}
