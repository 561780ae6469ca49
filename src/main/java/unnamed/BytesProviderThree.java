package unnamed;

import unnamed.ByteData.ByteSource;
import unnamed.ByteData.ByteUtils;

final class BytesProviderThree extends ByteSource {
    BytesProviderThree(byte[] bs) {
        super(bs);
    }

    @Override
    protected byte[] getBytes() {
        return ByteUtils.decode("");
    }
}
