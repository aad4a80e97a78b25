/*
 * Reads and writes a field of exactly one byte.
 */
package com.newland.me.a.serializer;

import com.newland.mtypex.serializer.Serializer;

/**
 * ByteSerializer.
 * <p/>
 * 
 */
public class ByteSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len)
			throws Exception {
		// Any other length is rejected, rather than reading just the first byte.
		if (len != 1) {
			throw new IllegalArgumentException("len should be 1");
		}
		return content[index];
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		// Only Byte values are accepted. An int such as 1 boxes to an Integer and is therefore
		// rejected.
		if (value instanceof Byte) {
			Byte b = (Byte) value;
			return new byte[] { b };
		}
		throw new IllegalArgumentException(
				"ByteSerializer not support type:" + value.getClass());
	}

}
