package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * The app's usage log: lines go to the server's log page.
 */
public class EventLogger {

    /** Sends a log line of the given type. */
    public static void send(int type, String text, Object extra, boolean now) {
        MiddlewareProxy.request(2019, 1005, 0, "log=" + text);
    }

    /** A tech's id in log lines: its key in lower case, e.g. "macd". */
    public static String getTechLogId(TechManager.TechInfo info) {
        return info == null ? "" : info.getKey().toLowerCase(java.util.Locale.ROOT);
    }
}
