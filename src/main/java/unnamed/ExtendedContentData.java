package unnamed;

/**
 * Content data with a third, extra payload alongside the primary and secondary ones.
 */
public interface ExtendedContentData extends ContentData {
    RequestData.Payload getExtraPayload();
}
