package unnamed;

/**
 * A page component whose lifecycle the page container drives.
 */
public interface ComponentContainerCallback {
    void onPageFinishInflate();

    int OnNotifyProcess(String value);

    void onForeground();

    void onBackground();

    void onRemove();

    void onActivity();

    void lock();

    void unlock();

    void parseRuntimeParam(RuntimeParam param);
}
