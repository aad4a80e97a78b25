/*
 * Converts between Date values and date text carried as bytes, using SimpleDateFormat in both
 * directions.
 */
package com.newland.me.a.serializer;

import com.newland.mtypex.serializer.Serializer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DateSerializer.
 * <p/>
 * 
 */
public class DateSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len)
			throws Exception {
		// Exactly 14 bytes are required; any other length throws before parsing begins.
		if (len != 14) {
			throw new IllegalArgumentException("len should be 14");
		}
		byte[] dest = new byte[len];
		System.arraycopy(content, index, dest, 0, len);
		SimpleDateFormat format = new SimpleDateFormat("");
		// The bytes are decoded with the platform default charset. parse throws ParseException
		// when the text does not match the format.
		return format.parse(new String(dest));
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		if (value instanceof Date) {
			Date date = (Date) value;
			SimpleDateFormat format = new SimpleDateFormat("");
			// getBytes also uses the platform default charset, matching the decoding in
			// deserialize.
			return format.format(date).getBytes();
		}
		throw new IllegalArgumentException(
				"DateSerializer not support type:" + value.getClass());
	}
}
