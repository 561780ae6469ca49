package unnamed;

public interface ContentData extends RequestData {
    void setContentType(String type);
    void setAuthToken(String token);
    RequestData.Payload getPrimaryPayload();
    RequestData.Payload getSecondaryPayload();
}
