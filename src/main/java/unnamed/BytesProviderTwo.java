package unnamed;

import unnamed.ByteData.ByteSource;
import unnamed.ByteData.ByteUtils;

final class BytesProviderTwo extends ByteSource {
    BytesProviderTwo(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] getBytes() {
        return ByteUtils.decode("");
    }
}
