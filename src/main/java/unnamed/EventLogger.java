package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's click statistics: each event is a line "type|name|stock|frame|source" kept for the
 * statistics upload, the newest last, and written to the log.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";
    private static final int MAX_EVENTS = 200;
    private static final String[] PERIOD_STAT_NAMES = {"1fen", "5fen", "15fen", "30fen", "60fen", "rixian", "zhouxian", "yuexian"};
    private static final List<String> events = new ArrayList<>();

    /** A click that leads to a frame. */
    public static void logEvent(int type, String name, boolean immediately, Object extra, StockRowData stock,
            FrameInfo frame) {
        add(type + "|" + name + "|" + code(stock) + "|" + (frame == null ? "" : frame.frameId) + "|"
                + (frame == null || frame.source == null ? "" : frame.source));
    }

    /** A click on the stock's page. */
    public static void reportClick(int type, String name, StockRowData stock) {
        add(type + "|" + name + "|" + code(stock) + "||");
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

    /** The events not yet uploaded, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private static synchronized void add(String event) {
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event);
        Log.i(TAG, event);
    }

    private static String code(StockRowData stock) {
        return stock == null || stock.stockCode == null ? "" : stock.stockCode;
    }
}
