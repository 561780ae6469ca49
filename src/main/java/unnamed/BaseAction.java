package unnamed;

/**
 * An action that MiddlewareProxy.executorAction hands to the page container, with an optional
 * runtime parameter for the page it reaches.
 */
public class BaseAction {
    private final int type;
    private RuntimeParam param;

    public BaseAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setParam(RuntimeParam param) {
        this.param = param;
    }

    public RuntimeParam getParam() {
        return param;
    }
}
