/*
 * Gives EnumSerializer a table of four one-byte codes, 0x00 through 0x03, one per row, for
 * BatteryChargeStatus values.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.BatteryChargeStatus;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

/**
 * 电池充电状态
 */
public class BatteryChargeStatusSerializer extends EnumSerializer {
    public BatteryChargeStatusSerializer() {
        super(BatteryChargeStatus.class, new byte[][]{
                {0x00},
                {0x01},
                {0x02},
                {0x03}
        });
    }
}
