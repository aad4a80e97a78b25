/*
 * Maps DeviceUsbStatus values to and from one-byte codes by giving EnumSerializer the enum class
 * and a table of two codes.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.DeviceUsbStatus;
import com.newland.mtypex.serializer.EnumSerializer;

public class DeviceUsbStatusSerializer extends EnumSerializer {

	public DeviceUsbStatusSerializer() {
		super(DeviceUsbStatus.class, new byte[][] {
				{ (byte) 0x00 }, { (byte) 0x01 }});
	}

}
