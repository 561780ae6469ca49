package unnamed;

import android.content.Context;

/**
 * The trading login under way: the request sent and when.
 */
public class WeituoAccountManager {
    private static WeituoAccountManager instance;
    private YybRequestInfo requestInfo;
    private long lastRequestTime;

    public static synchronized WeituoAccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeituoAccountManager();
        }
        return instance;
    }

    public synchronized YybRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public synchronized void setRequestInfo(YybRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public synchronized void setLastRequestTime(long time) {
        lastRequestTime = time;
    }

    public synchronized void clear() {
        requestInfo = null;
        lastRequestTime = 0L;
    }

    /** The logged-in trading account's number, null when none is. */
    public synchronized String getAccount() {
        LoginState state = MainDataManager.getInstance().getCurrentLoginState();
        return state == null ? null : state.getAccountId();
    }

    /** The logged-in account's session key, which logs it in again on this connection. */
    public synchronized String getPassword() {
        LoginState state = MainDataManager.getInstance().getCurrentLoginState();
        return state == null ? null : state.getSessionId();
    }
}
