/*
 * Wraps a byte array as a ByteData.ByteSource whose defaultBytes come from ByteUtils.toBytes on an
 * empty string.
 */
package unnamed;

final class ByteBlobHolder extends ByteData.ByteSource {

    ByteBlobHolder(final byte[] bytes) {
        super(bytes);
    }
    
    @Override
    protected byte[] defaultBytes() {
        return ByteData.ByteUtils.toBytes("");
    }
    
}
