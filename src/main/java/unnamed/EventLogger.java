package unnamed;

/**
 * The app's click statistics: each event goes to the log.
 */
public class EventLogger {

    public static void logClick(String event) {
        Logger.info("event", "click:" + event);
    }

    public static void logJumpClick(String event) {
        Logger.info("event", "jump:" + event);
    }

    public static void logClickWithType(String event, int type) {
        Logger.info("event", "click:" + event + " type:" + type);
    }
}
