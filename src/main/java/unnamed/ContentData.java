package unnamed;

/**
 * Request data with two settable bodies, primary and secondary, each exposed as its own payload.
 */
public interface ContentData extends RequestData {
    void setSecondaryBody(String body);
    void setPrimaryBody(String body);
    RequestData.Payload getPrimaryPayload();
    RequestData.Payload getSecondaryPayload();
}
