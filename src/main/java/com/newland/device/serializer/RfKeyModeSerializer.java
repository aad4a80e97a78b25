/*
 * Supplies the RFKeyMode class and its byte table to the parent constructor, and does nothing
 * else.
 */
package com.newland.device.serializer;

import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.e.a_2;

public class RfKeyModeSerializer extends a_2 {

    public RfKeyModeSerializer() {
        super(RFKeyMode.class, new byte[][]{
        });
    }
}
