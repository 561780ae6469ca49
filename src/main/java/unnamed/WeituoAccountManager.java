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
}
