package unnamed;

/**
 * A resource reply: raw data of a type (4 XML, 5 JSON, ...), in the charset the server wrote.
 */
public class NetResponse extends StuffStruct {
    private final int dataType;
    private final byte[] data;

    public NetResponse(int dataType, byte[] data) {
        this.dataType = dataType;
        this.data = data;
    }

    public int getDataType() {
        return dataType;
    }

    public byte[] getData() {
        return data;
    }
}
