package unnamed;

/**
 * Where a logged click leads: the target frame id, with an optional stock code and source tag.
 */
public class FrameInfo {
    public final String frameId;
    public final String stockCode;
    public final String source;
    /** The statistics id of the last record sent on this frame. */
    private String id;
    /** 1 while the frame was reached by going back, until a click clears it. */
    public int isFanhui;
    /** True while the frame is newly opened, until a click clears it. */
    public boolean isNewOpen = true;

    public FrameInfo(String frameId) {
        this(frameId, null, null);
    }

    public FrameInfo(String frameId, String stockCode, String source) {
        this.frameId = frameId;
        this.stockCode = stockCode;
        this.source = source;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrameId() {
        return frameId;
    }

    /** The stock the frame shows, its object in statistics. */
    public String getObject() {
        return stockCode;
    }

    /** The source tag, which statistics prefer to the stock where there is one. */
    public String getCustomObject() {
        return source;
    }
}
