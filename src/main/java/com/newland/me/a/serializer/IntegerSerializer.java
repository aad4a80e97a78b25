/*
 * Reads and writes an Integer in a configurable number of bytes, one by default, using the
 * ISOUtils packing helpers.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.serializer.Serializer;

/**
 * IntegerSerializer.
 * <p/>
 * 
 */
public class IntegerSerializer implements Serializer {
	/**
	 * This width in bytes is shared by both directions. Call setLength before use when a field is
	 * wider than one byte.
	 */
	private int len = 1;

	public int getLength() {
		return len;
	}

	@Override
	public Object deserialize(byte[] content, int index, int len1)
			throws Exception {
		// The field length must equal the configured width, so a 2-byte field fails while the
		// width is still 1.
		if (len1 != len) {
			throw new IllegalArgumentException("len should be " + len);
		}
		byte[] dest = new byte[len];
		System.arraycopy(content, index, dest, 0, len);
		return ISOUtils.unPackIntFromBytes(dest, 0, len1, true);
	}

	public void setLength(int length) {
		this.len = length;
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		if (value instanceof Integer) {
			// The value is packed to exactly the configured width.
			return ISOUtils.packIntToBytes((Integer)value,len, true);
		}
		throw new IllegalArgumentException(
				"IntegerSerializer not support type:" + value.getClass());
	}

}
