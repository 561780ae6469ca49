package unnamed;

/**
 * Request data that also carries a settable body text and a separate payload used for submission.
 */
public interface BodyData extends RequestData {
    void setBodyText(String text);
    RequestData.Payload getSubmitPayload();
}
