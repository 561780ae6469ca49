/*
 * Hands the given array to Bytes.ByteSource; fetchBytes returns a fixed conversion that never
 * reads it.
 */
package unnamed;

final class BytesSourceSecond extends Bytes.ByteSource {
    BytesSourceSecond(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] fetchBytes() {
        return Bytes.ByteUtils.toBytes("");
    }
}
