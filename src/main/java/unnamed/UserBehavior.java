package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of what the user touched: component id, action and the page it happened on.
 */
public class UserBehavior {
    private static final int MAX_RECORDS = 200;

    private final List<String> records = new ArrayList<>();

    public synchronized void record(String componentId, int action, Object page) {
        if (componentId == null) {
            return;
        }
        if (records.size() == MAX_RECORDS) {
            records.remove(0);
        }
        records.add(page + ":" + componentId + ":" + action);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    /** The frame on top of the page container, or -1. */
    public static Object getCurrentPage() {
        return MiddlewareProxy.getUiManager() == null ? -1 : MiddlewareProxy.getUiManager().getCurrentFrameId();
    }
}
