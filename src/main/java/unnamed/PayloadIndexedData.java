package unnamed;

/**
 * Request data whose payloads can also be fetched by integer index.
 */
public interface PayloadIndexedData extends RequestData {
    RequestData.Payload getPayloadAt(int index);
}
