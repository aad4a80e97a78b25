/*
 * Maps KeyType values to and from one-byte codes by passing EnumSerializer the enum class and a
 * table of ten codes.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.module.common.pin.KeyType;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * KeyTypeSerializer.
 * <p/>
 * 
 */
public class KeyTypeSerializer extends EnumSerializer {

	public KeyTypeSerializer() {
		super(KeyType.class, new byte[][] { { 0x00 }, { 0x01 },
				{ 0x02 }, { 0x03 }, { 0x04 }, { 0x10 }, { 0x11 },
				{ 0x12 }, { 0x13 }, { 0x14 } });
	}

}
