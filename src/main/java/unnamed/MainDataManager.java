package unnamed;

import java.util.ArrayList;

/**
 * The trading accounts logged in while the app runs: the current one, the last one logged in,
 * and the branches they belong to.
 */
public class MainDataManager {
    private static final MainDataManager INSTANCE = new MainDataManager();

    /** Watches the login to refresh the account data; off while a login request is out. */
    public static class LoginObserver {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final ArrayList<LoginState> loginStates = new ArrayList<>();
    private final YybManager yybManager = new YybManager();
    private final LoginObserver loginObserver = new LoginObserver();
    private LoginState currentLoginState;
    private LoginState lastLoginState;

    public static MainDataManager getInstance() {
        return INSTANCE;
    }

    /** Adds a logged-in account (in place of an earlier login of it) and makes it the current one. */
    public synchronized void addLoginState(LoginState state) {
        for (int i = 0; i < loginStates.size(); i++) {
            if (loginStates.get(i).getAccountKey().equals(state.getAccountKey())) {
                loginStates.remove(i);
                break;
            }
        }
        loginStates.add(state);
        lastLoginState = state;
        currentLoginState = state;
    }

    /** Forgets every login (the trading logout). */
    public synchronized void clear() {
        loginStates.clear();
        dataCaches.clear();
        currentLoginState = null;
        lastLoginState = null;
    }

    public synchronized ArrayList<LoginState> getLoginStates() {
        return new ArrayList<>(loginStates);
    }

    /** Every account known, the logged-in ones and those switched away from. */
    public synchronized ArrayList<LoginState> getAllLoginStates() {
        return new ArrayList<>(loginStates);
    }

    private final java.util.HashMap<String, WeituoDataCache> dataCaches = new java.util.HashMap<>();

    /** The current account's data cache, restored from its files when first asked for; null without a login. */
    public synchronized WeituoDataCache getDataCache() {
        if (currentLoginState == null) {
            return null;
        }
        WeituoDataCache cache = dataCaches.get(currentLoginState.getAccountKey());
        if (cache == null) {
            cache = new WeituoDataCache(currentLoginState);
            cache.loadFromDisk();
            dataCaches.put(currentLoginState.getAccountKey(), cache);
        }
        return cache;
    }

    public synchronized LoginState getCurrentLoginState() {
        return currentLoginState;
    }

    public synchronized void setCurrentLoginState(LoginState state) {
        currentLoginState = state;
    }

    public synchronized LoginState getLastLoginState() {
        return lastLoginState;
    }

    public YybManager getYybManager() {
        return yybManager;
    }

    public LoginObserver getLoginObserver() {
        return loginObserver;
    }

    /** Asks the pages showing the current account's data to query it again. */
    public void requestRefresh() {
        UiManager ui = com.evtanix.middleware.MiddlewareProxy.getUiManager();
        if (ui != null) {
            ui.onForeground();
        }
    }
}
