package unnamed;

/**
 * The goto-frame action: shows the page of a frame id. Type 0 shows it in place of the page on
 * top, type 1 opens it on top so that a back action returns.
 */
public class Action extends BaseAction {
    private final int frameId;
    private boolean requireLogin = true;

    public Action(int gotoType, int frameId) {
        super(gotoType);
        this.frameId = frameId;
    }

    public int getFrameId() {
        return frameId;
    }

    /** False where the page reached is itself the way to log in. */
    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }
}
