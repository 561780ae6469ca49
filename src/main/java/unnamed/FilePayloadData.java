package unnamed;

/**
 * Request data that also exposes a separate status payload.
 */
public interface FilePayloadData extends RequestData {
    RequestData.Payload getStatusPayload();
}
