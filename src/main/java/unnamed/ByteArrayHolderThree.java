/*
 * Extends ByteSource, handing constructor bytes to the superclass and overriding loadBytes.
 */
package unnamed;

import support.ByteSource;
import support.ByteUtils;

final class ByteArrayHolderThree extends ByteSource {
    ByteArrayHolderThree(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] loadBytes() {
        return ByteUtils.decode("");
    }
}
