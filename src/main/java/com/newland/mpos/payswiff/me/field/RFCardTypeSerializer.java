package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.module.common.rfcard.RFCardType;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

/**
 * 射频卡类型序列化
 */

public class RFCardTypeSerializer extends EnumSerializer {
    public RFCardTypeSerializer() {
        super(RFCardType.class, new byte[][]{});
    }
}
