package unnamed;

import java.util.HashMap;

/**
 * The trade call a quote page left for the trading first page (stockcode, stockname, callstate).
 */
public class HangqingCallManager {
    private static final HangqingCallManager INSTANCE = new HangqingCallManager();
    private HashMap<String, String> callData;

    public static HangqingCallManager getInstance() {
        return INSTANCE;
    }

    public synchronized HashMap<String, String> getCallData() {
        return callData;
    }

    public synchronized void setCallData(HashMap<String, String> data) {
        callData = data;
    }

    public synchronized void clearCallData() {
        callData = null;
    }
}
