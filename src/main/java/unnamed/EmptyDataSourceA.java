/*
 * Passes the given bytes to ByteSource, but payload ignores them and returns ByteUtils' conversion
 * of a constant string.
 */
package unnamed;

import bytes.ByteSource;
import bytes.ByteUtils;

final class EmptyDataSourceA extends ByteSource {
    EmptyDataSourceA(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] payload() {
        return ByteUtils.toBytes("");
    }
}
