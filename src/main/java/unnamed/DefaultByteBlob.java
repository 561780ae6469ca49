/*
 * Passes its bytes to ByteData.ByteSource and answers defaultBytes by converting an empty string
 * through ByteUtils.toBytes.
 */
package unnamed;

final class DefaultByteBlob extends ByteData.ByteSource {

    DefaultByteBlob(final byte[] bytes) {
        super(bytes);
    }
    
    @Override
    protected byte[] defaultBytes() {
        return ByteData.ByteUtils.toBytes("");
    }

}
