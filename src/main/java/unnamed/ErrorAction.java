package unnamed;

/**
 * The action sent when a page needs a signed-in user it does not have: type 1 sends the user to
 * the login, with an error code and whether to tell the user first.
 */
public class ErrorAction extends BaseAction {
    private final int errorCode;
    private final boolean showDialog;

    public ErrorAction(int type, int errorCode, boolean showDialog) {
        super(type);
        this.errorCode = errorCode;
        this.showDialog = showDialog;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
