/*
 * Maps BatteryChargeStatus values to and from one-byte codes by passing EnumSerializer the enum
 * class and a table of four codes.
 */
package com.newland.me.a.serializer;

import com.newland.mtype.BatteryChargeStatus;
import com.newland.mtypex.serializer.EnumSerializer;

public class BatteryChargeStatusSerializer extends EnumSerializer {

	public BatteryChargeStatusSerializer() {
		super(BatteryChargeStatus.class, new byte[][] {
				{ (byte) 0x00 }, { (byte) 0x01 },
				{ (byte) 0x02 }, { (byte) 0x03 } });
	}

}
