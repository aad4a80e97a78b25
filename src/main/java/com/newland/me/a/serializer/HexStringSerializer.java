/*
 * Exposes a byte field as hex text, converting with ISOUtils in both directions.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.serializer.Serializer;

public class HexStringSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len) throws Exception {
		// Returns the ISOUtils.hexString text for the len bytes starting at index, without copying
		// the slice first.
		return ISOUtils.hexString(content, index, len);
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		// Only String input is accepted; it is converted to bytes with ISOUtils.hex2byte.
		if (value instanceof String) {
			return ISOUtils.hex2byte(value.toString());
		}
		throw new IllegalArgumentException(
				"StringHexSerializer not support type:" + value.getClass());
	}

}
