package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

public class RFKeyModeSerializer extends EnumSerializer {
    public RFKeyModeSerializer() {
        super(RFKeyMode.class, new byte[][]{
        });
    }
}
