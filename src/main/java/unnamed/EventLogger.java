package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * The app's usage log: lines go to the server's log page. A click event is the line
 * "type|name|stock|frame|source".
 */
public class EventLogger {

    /** Statistics parameters kept for the next records (e.g. is_fanhui, id, from_resourcesid). */
    private static final java.util.HashMap<String, String> params = new java.util.HashMap<>();
    /** The frame the last frame click led to, the one before it, and the frame gone back from. */
    private static FrameInfo currentFrame;
    private static FrameInfo previousFrame;
    private static FrameInfo backFrame;

    private static final String[] PERIOD_STAT_NAMES = {"1fen", "5fen", "15fen", "30fen", "60fen", "rixian", "zhouxian", "yuexian"};

    /** Sends a log line of the given type. */
    public static void send(int type, String text, Object extra, boolean now) {
        MiddlewareProxy.request(2019, 1005, 0, "log=" + text);
    }

    /** A tech's id in log lines: its key in lower case, e.g. "macd". */
    public static String getTechLogId(TechManager.TechInfo info) {
        return info == null ? "" : info.getKey().toLowerCase(java.util.Locale.ROOT);
    }

    /** A click that leads to a frame. */
    public static void logEvent(int type, String name, boolean immediately, Object extra, StockRowData stock,
            FrameInfo frame) {
        if (frame != null) {
            previousFrame = currentFrame;
            currentFrame = frame;
        }
        send(type, type + "|" + name + "|" + code(stock) + "|" + (frame == null ? "" : frame.frameId) + "|"
                + (frame == null || frame.source == null ? "" : frame.source), extra, immediately);
    }

    /** A click on the stock's page. */
    public static void reportClick(int type, String name, StockRowData stock) {
        send(type, type + "|" + name + "|" + code(stock) + "||", null, false);
    }

    /** The statistics name of a K-line period (index 0..7 of the toolbar's periods). */
    public static String getPeriodStatName(int periodIndex) {
        return "kxian_zhouqi." + (periodIndex >= 0 && periodIndex < PERIOD_STAT_NAMES.length
                ? PERIOD_STAT_NAMES[periodIndex] : String.valueOf(periodIndex));
    }

    /** The statistics name of a K-line indicator. */
    public static String getTechStatName(int techId) {
        return "kxian_zhibiao." + TechNameUtils.getTechName(techId, false).toLowerCase();
    }

    private static String code(StockRowData stock) {
        return stock == null || stock.stockCode == null ? "" : stock.stockCode;
    }

    public static void logClick(String event) {
        send(0, "click:" + event, null, false);
    }

    public static void logJumpClick(String event) {
        send(0, "jump:" + event, null, false);
    }

    public static void logClickWithType(String event, int type) {
        send(type, "click:" + event, null, false);
    }

    /** A click event given as its parts, e.g. {"guanggao", 0} -> "click:guanggao.0". */
    public static void logEvent(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(text.length() == 0 ? "" : ".").append(part);
        }
        logClick(text.toString());
    }

    public static synchronized String getParam(String key) {
        return params.get(key);
    }

    public static synchronized java.util.HashMap<String, String> getParams() {
        return new java.util.HashMap<>(params);
    }

    public static synchronized void putParam(String key, String value) {
        params.put(key, value);
    }

    public static FrameInfo getCurrentFrame() {
        return currentFrame;
    }

    public static FrameInfo getPreviousFrame() {
        return previousFrame;
    }

    public static FrameInfo getBackFrame() {
        return backFrame;
    }
}
