/*
 * Hands the parent constructor the RFCardType class with a table of three one-byte entries: 10, 11
 * and 12.
 */
package com.newland.device.serializer;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.e.a_2;

public class RfCardTypeSerializer extends a_2 {

    public RfCardTypeSerializer() {
        super(RFCardType.class, new byte[][]{
                {10},
                {11},
                {12},
        });
    }
}
