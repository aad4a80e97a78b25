/*
 * Gives EnumSerializer two one-byte codes, 0x00 and 0x01, for DispType values.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.module.common.lcd.DispType;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

/**
 * 显示区域序列化工具
 */

public class DispTypeSerializer extends EnumSerializer {
    public DispTypeSerializer() {
        super(DispType.class, new byte[][]{
                {0x00},
                {0x01}
        });
    }
}
