package unnamed;

/**
 * Where a logged click leads: the target frame id, with an optional stock code and source tag.
 */
public class FrameInfo {
    public final String frameId;
    public final String stockCode;
    public final String source;

    public FrameInfo(String frameId) {
        this(frameId, null, null);
    }

    public FrameInfo(String frameId, String stockCode, String source) {
        this.frameId = frameId;
        this.stockCode = stockCode;
        this.source = source;
    }
}
