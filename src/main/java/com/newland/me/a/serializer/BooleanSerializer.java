/*
 * Encodes a Boolean as a single byte and reads one back.
 */
package com.newland.me.a.serializer;

import com.newland.mtypex.serializer.Serializer;

/**
 * BooleanSerializer.
 * <p/>
 * 
 */
public class BooleanSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len)
			throws Exception {
		// Only the byte at index is read, and len is ignored. Only the value 1 counts as true, so
		// 0x02 reads as false.
		return content[index] == 1;
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		if (value instanceof Boolean) {
			Boolean b = (Boolean) value;
			// A new array starts as zero, so false is sent as 0x00 without an explicit store.
			byte[] dest = new byte[1];
			if (b) {
				dest[0] = (byte) 0x01;
			}
			return dest;
		}
		throw new IllegalArgumentException(
				"BooleanSerializer not support type:" + value.getClass());
	}

}
