package unnamed;

/**
 * Which request a reply answers: the number the sender gave the request.
 */
public class DataPacket {
    final int requestId;

    public DataPacket(int requestId) {
        this.requestId = requestId;
    }
}
