package unnamed;

/**
 * The base of every reply struct handed to a component's receive(): the frame, page and
 * instance id of the request it answers.
 */
public class StuffStruct {
    private int frameId;
    private int pageId;
    private int instanceId;

    public void setSource(int frameId, int pageId, int instanceId) {
        this.frameId = frameId;
        this.pageId = pageId;
        this.instanceId = instanceId;
    }

    public int getFrameId() {
        return frameId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getInstanceId() {
        return instanceId;
    }
}
