/*
 * Subclasses ByteSource, handing bytes to the superclass; default bytes come from an empty string.
 */
package unnamed;

final class DefaultByteBlockC extends ByteBlocks.ByteSource {
  DefaultByteBlockC(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] loadDefaultBytes() {
    return ByteBlocks.ByteUtils.toBytes("");
  }
}
