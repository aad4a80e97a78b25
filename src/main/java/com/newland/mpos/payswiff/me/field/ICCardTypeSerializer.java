/*
 * Gives EnumSerializer seven one-byte codes for ICCardType: 0x00, then 0x06 through 0x0B. Codes
 * 0x01 to 0x05 do not appear in the table.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.module.common.iccard.ICCardType;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

/**
 * IC卡类型序列化器
 */
public class ICCardTypeSerializer extends EnumSerializer {
    public ICCardTypeSerializer() {
        super(ICCardType.class, new byte[][]{
                {0x00},
                {0x06},
                {0x07},
                {0x08},
                {0x09},
                {0x0a},
                {0x0b}
        });
    }
}
