/*
 * Extends ByteSource, passing the given array to its superclass and overriding bytes() to return
 * ByteUtils.toBytes applied to a fixed string literal.
 */
package unnamed;

import bytes.ByteSource;
import bytes.ByteUtils;

final class ByteSourceThree extends ByteSource {
	ByteSourceThree(final byte[] bs) { super(bs); }
	
	@Override
	protected byte[] bytes() { return ByteUtils.toBytes(""); }
}
