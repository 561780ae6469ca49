/*
 * Subclasses ByteSource, forwarding constructor bytes and building default bytes from an empty
 * string.
 */
package unnamed;

final class DefaultByteBlockB extends ByteBlocks.ByteSource {
  DefaultByteBlockB(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] loadDefaultBytes() {
    return ByteBlocks.ByteUtils.toBytes("");
  }
}
