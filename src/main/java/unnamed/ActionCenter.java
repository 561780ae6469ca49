package unnamed;

/**
 * The app's one action dispatcher (actions themselves go through MiddlewareProxy.executorAction).
 */
public class ActionCenter {

    private static final ActionCenter INSTANCE = new ActionCenter();

    public static ActionCenter getInstance() {
        return INSTANCE;
    }
}
