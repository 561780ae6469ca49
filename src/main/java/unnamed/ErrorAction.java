package unnamed;

/**
 * An action that raises an error the container handles; (1, 0, false) is the user check: a user
 * who is not logged in is sent to login.
 */
public class ErrorAction extends BaseAction {
    private final int errorId;

    public ErrorAction(int type, int errorId, boolean flag) {
        super(type);
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }
}
