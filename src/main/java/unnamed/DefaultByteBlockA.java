/*
 * Subclasses ByteSource, passing given bytes up and converting an empty string for
 * loadDefaultBytes.
 */
package unnamed;

final class DefaultByteBlockA extends ByteBlocks.ByteSource {
  DefaultByteBlockA(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] loadDefaultBytes() {
    return ByteBlocks.ByteUtils.toBytes("");
  }
}
