/*
 * Passes raw byte arrays through unchanged as field values.
 */
package com.newland.me.a.serializer;

import com.newland.mtypex.serializer.Serializer;

/**
 * ByteArrSerializer.
 * <p/>
 * 
 */
public class ByteArraySerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len)
			throws Exception {
		// The slice is copied, so the returned array does not share storage with the received
		// buffer.
		byte[] dest = new byte[len];
		System.arraycopy(content, index, dest, 0, len);
		return dest;
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		// The caller's own array is returned, not a copy, so the result shares storage with the
		// field value.
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		throw new IllegalArgumentException(
				"ByteArrSerializer not support type:" + value.getClass());
	}

}
