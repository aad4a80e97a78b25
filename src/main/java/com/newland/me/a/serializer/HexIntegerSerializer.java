/*
 * Reads a byte field as a base-16 number, and writes hex text back as bytes.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.serializer.Serializer;

public class HexIntegerSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len) throws Exception {
		// The bytes are formatted with ISOUtils.hexString and the text is parsed in base 16, so
		// the text 012C gives 300. Text above 7FFFFFFF makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(ISOUtils.hexString(content, index, len),16);
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		// Serializing takes a hex String, not an Integer.
		if (value instanceof String) {
			return ISOUtils.hex2byte(value.toString());
		}
		throw new IllegalArgumentException(
				"StringHexSerializer not support type:" + value.getClass());
	}

}
