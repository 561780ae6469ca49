package unnamed;

import unnamed.ByteData.ByteSource;
import unnamed.ByteData.ByteUtils;

final class BytesProviderOne extends ByteSource {
    BytesProviderOne(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] getBytes() {
        return ByteUtils.decode("");
    }
}
