package unnamed;

/**
 * A goto-frame action built for a protocol version: (goto type, version, frame id).
 */
public class ActionRequestFactory extends Action {

    public ActionRequestFactory(int gotoType, int protocolVersion, int frameId) {
        super(gotoType, frameId);
    }
}
