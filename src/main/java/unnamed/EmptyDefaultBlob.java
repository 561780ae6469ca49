/*
 * A ByteSource over the given bytes whose default is ByteUtils.toBytes applied to an empty string.
 */
package unnamed;

final class EmptyDefaultBlob extends ByteData.ByteSource {
    EmptyDefaultBlob(byte[] initial) {
        super(initial);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteData.ByteUtils.toBytes("");
    }
}
