/*
 * Same shape as DeviceUsbStatusSerializer, but for DispType: a two-entry table of bytes 0 and 1.
 */
package com.newland.device.serializer;

import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.e.a_2;

public class DispTypeSerializer extends a_2 {
    public DispTypeSerializer() {
        super(DispType.class, new byte[][]{{0}, {1}});
    }

}
