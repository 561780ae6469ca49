/*
 * A ByteSource over the given bytes whose fallback default comes from ByteUtils.toBytes of an
 * empty string.
 */
package unnamed;

final class EmptyFallbackBlob extends ByteData.ByteSource {
    EmptyFallbackBlob(byte[] initial) {
        super(initial);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteData.ByteUtils.toBytes("");
    }
}
