package com.newland.me.a.serializer;

import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * WorkingKeyTypeSerializer.
 * <p/>
 * 
 */
public class WorkingKeyTypeSerializer extends EnumSerializer {

	public WorkingKeyTypeSerializer() {
		super(WorkingKeyType.class, new byte[][] { { 0x01 }, { 0x02 },
				{ 0x03 }, { 0x11 }, { 0x12 }, { 0x13 } });
	}

}
