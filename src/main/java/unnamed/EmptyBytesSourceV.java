package unnamed;

import bytes.ByteSource;
import bytes.ByteUtils;

/**
 * An implementation of <code>ByteSource</code>.
 * 
 * <p>This implementation converts the empty string into a byte array
 * via the method <code>ByteUtils.toBytes</code>.
 */
final class EmptyBytesSourceV extends ByteSource {

  /**
   * Create a new instance of <code>ByteSource</code>.
   * 
   * @param b the byte array handed to the superclass
   */
  EmptyBytesSourceV(byte[] b) {
    super(b);
  }

  @Override
  protected byte[] loadBytes() {
    return ByteUtils.toBytes("");
  }

}
