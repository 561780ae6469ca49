/*
 * Hands its byte array to ByteData.ByteSource; defaultBytes converts an empty string with
 * ByteUtils.toBytes.
 */
package unnamed;

final class AltByteBlob extends ByteData.ByteSource {

    AltByteBlob(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteData.ByteUtils.toBytes("");
    }

}
