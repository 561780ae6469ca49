/*
 * Extends ByteSource, handing constructor bytes to the superclass and overriding loadBytes.
 */
package unnamed;

import support.ByteSource;
import support.ByteUtils;

final class ByteArrayHolderOne extends ByteSource {
    ByteArrayHolderOne(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] loadBytes() {
        return ByteUtils.decode("");
    }
}
