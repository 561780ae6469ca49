package unnamed;

/**
 * Told when the runtime data of a login changes; the login pages detach it before each request.
 */
public interface RuntimeDataCallback {
    void onRuntimeDataChanged(RuntimeDataManager manager);
}
