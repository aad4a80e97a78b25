/*
 * Converts between digit strings and packed bytes using the BCD helpers in ISOUtils.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.serializer.Serializer;

/**
 * StringBCDSerializer.
 * <p/>
 * 
 */
public class BcdSerializer implements Serializer {

	@Override
	public Object deserialize(byte[] content, int index, int len) throws Exception {
		// The field is copied out first, so the conversion sees only these len bytes. The digit
		// count passed is len*2, so a 3-byte field asks for 6 digits.
		byte[] c=new byte[len];
		System.arraycopy(content, index, c, 0, len);
		return ISOUtils.bcd2str(c, 0, len*2, true);
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		// Only String values are accepted; any other type throws IllegalArgumentException.
		if (value instanceof String) {
			return ISOUtils.str2bcd(value.toString(),true);
		}
		throw new IllegalArgumentException(
				"BCDSerializer not support type:" + value.getClass());
	}

}
