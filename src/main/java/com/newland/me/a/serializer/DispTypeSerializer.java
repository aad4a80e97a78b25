/*
 * Lets fields of type DispType be read and written as one byte, by passing EnumSerializer the enum
 * class and two one-byte codes.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * DispType反序列化.
 * <p/>
 * 
 */
public class DispTypeSerializer extends EnumSerializer {

	public DispTypeSerializer() {
		super(DispType.class, new byte[][] { { (byte) 0x00 },
				{ (byte) 0x01 } });
	}
}
