/*
 * Carries String values as raw bytes.
 */
package com.newland.me.a.serializer;

import com.newland.mtypex.serializer.Serializer;

/**
 * StringByteArrSerializer.
 * <p/>
 * 
 */
public class StringSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len)
			throws Exception {
		// new String(byte[]) decodes with the platform default charset, so non-ASCII text depends
		// on the device setting.
		byte[] dest = new byte[len];
		System.arraycopy(content, index, dest, 0, len);
		return new String(dest);
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		if (value instanceof String) {
			// getBytes also uses the platform default charset. The byte count can therefore exceed
			// the character count, which matters for fields limited by maxLen.
			return value.toString().getBytes();
		}
		throw new IllegalArgumentException(
				"StringSerializer not support type:" + value.getClass());
	}
}
