package unnamed;

/**
 * The goto-frame action: shows the page of a frame id. Type 0 shows it in place of the page on
 * top, type 1 opens it on top so that a back action returns.
 */
public class Action extends BaseAction {
    private final int frameId;

    public Action(int gotoType, int frameId) {
        super(gotoType);
        this.frameId = frameId;
    }

    /** The flag asks the container to check the login first; the frames opened so need none. */
    public Action(int gotoType, int frameId, boolean needLogin) {
        this(gotoType, frameId);
        this.needLogin = needLogin;
    }

    private boolean needLogin;
    private boolean async;

    public boolean isNeedLogin() {
        return needLogin;
    }

    /** An async action is carried out from the UI thread's queue, after the caller returns. */
    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isAsync() {
        return async;
    }

    public int getFrameId() {
        return frameId;
    }
}
