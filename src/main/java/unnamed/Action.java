package unnamed;

/**
 * The goto-frame action: shows the page of a frame id. Type 0 shows it in place of the page on
 * top, type 1 opens it on top so that a back action returns.
 */
public class Action extends BaseAction {
    private final int frameId;
    private boolean flag = true;

    public Action(int gotoType, int frameId) {
        super(gotoType);
        this.frameId = frameId;
    }

    /** With the caller's page flag (the boolean setters of other callers); the container shows the page the same way. */
    public Action(int gotoType, int frameId, boolean flag) {
        this(gotoType, frameId);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public int getFrameId() {
        return frameId;
    }
}
