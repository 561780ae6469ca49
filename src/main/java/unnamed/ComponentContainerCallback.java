package unnamed;

/**
 * A page component whose lifecycle the page container drives. A step a component has nothing to
 * do in is left as it is here.
 */
public interface ComponentContainerCallback {
    default void onPageFinishInflate() {
    }

    default int OnNotifyProcess(String value) {
        return 0;
    }

    default void onForeground() {
    }

    default void onBackground() {
    }

    default void onRemove() {
    }

    default void onActivity() {
    }

    default void lock() {
    }

    default void unlock() {
    }

    default void parseRuntimeParam(RuntimeParam param) {
    }
}
