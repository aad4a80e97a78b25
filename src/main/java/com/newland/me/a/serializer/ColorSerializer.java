/*
 * Converts a two-byte field into a Color and back.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtypex.serializer.Serializer;

/**
 * ColorSerializer.
 * <p/>
 * 
 */
public class ColorSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len)
			throws Exception {
		// The field must be exactly two bytes, the size of the array handed to the Color
		// constructor.
		if (len != 2) {
			throw new IllegalArgumentException("len should be 2");
		}
		byte[] dest = new byte[2];
		System.arraycopy(content, index, dest, 0, 2);
		return new Color(dest);
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		if (value instanceof Color) {
			// Sends whatever array Color.getValue returns. Its length is not checked here against
			// the two bytes that deserialize requires.
			return ((Color) value).getValue();
		}
		throw new IllegalArgumentException(
				"ColorSerializer not support type:" + value.getClass());
	}
}
