package unnamed;

/**
 * An action that reports a state the app must deal with before going on: (1, 0, false) asks for
 * the user check (the app user is not logged in).
 */
public class ErrorAction extends BaseAction {
    private final int errorId;
    private final boolean cancelable;

    public ErrorAction(int type, int errorId, boolean cancelable) {
        super(type);
        this.errorId = errorId;
        this.cancelable = cancelable;
    }
}
