package unnamed;

/**
 * The goto-frame action: shows the page of a frame id. Type 0 shows it in place of the page on
 * top, type 1 opens it on top so that a back action returns.
 */
public class Action extends BaseAction {
    private final int frameId;
    private boolean requireLogin = true;
    private boolean addToStack = true;
    private int targetId;

    public Action(int gotoType, int frameId) {
        super(gotoType);
        this.frameId = frameId;
    }

    /** Opens the frame with the given back-stack flag (false: the page is not kept to return to). */
    public Action(int gotoType, int frameId, boolean addToStack) {
        this(gotoType, frameId);
        this.addToStack = addToStack;
    }

    private boolean async;

    /** An async action is carried out from the UI thread's queue, after the caller returns. */
    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean getFlag() {
        return addToStack;
    }

    public int getFrameId() {
        return targetId > 0 ? targetId : frameId;
    }

    /** The frame shown in the end, where the action's own frame is the way to it (the login). */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /** False where the page reached is itself the way to log in. */
    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public void setAddToStack(boolean addToStack) {
        this.addToStack = addToStack;
    }
}
