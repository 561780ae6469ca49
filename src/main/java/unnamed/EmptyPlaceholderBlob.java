/*
 * A ByteSource over the given bytes whose default comes from ByteUtils.toBytes of an empty string.
 */
package unnamed;

final class EmptyPlaceholderBlob extends ByteData.ByteSource {
    EmptyPlaceholderBlob(byte[] initial) {
        super(initial);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteData.ByteUtils.toBytes("");
    }
}
