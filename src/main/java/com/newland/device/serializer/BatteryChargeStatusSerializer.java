/*
 * Hands the parent constructor the BatteryChargeStatus class with a table of four one-byte
 * entries, 0 through 3.
 */
package com.newland.device.serializer;

import com.newland.mtype.BatteryChargeStatus;
import com.newland.mtypex.e.a_2;

public class BatteryChargeStatusSerializer extends a_2 {

    public BatteryChargeStatusSerializer() {
        super(BatteryChargeStatus.class, new byte[][]{{0}, {1}, {2}, {3}});
    }

}
