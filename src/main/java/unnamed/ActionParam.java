package unnamed;

/**
 * A runtime parameter an action carries to the page it opens; a deferred one is for a page that
 * reads it only once its data is there.
 */
public class ActionParam extends RuntimeParam {
    private boolean deferred;

    public ActionParam(int valueType, Object value) {
        super(valueType, value);
    }

    public void markDeferred() {
        deferred = true;
    }
}
