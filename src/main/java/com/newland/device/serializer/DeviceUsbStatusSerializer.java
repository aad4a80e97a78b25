/*
 * Hands the parent constructor the DeviceUsbStatus class with two one-byte entries, 0 and 1.
 */
package com.newland.device.serializer;

import com.newland.mtype.DeviceUsbStatus;
import com.newland.mtypex.e.a_2;

public class DeviceUsbStatusSerializer extends a_2 {
    public DeviceUsbStatusSerializer() {
        super(DeviceUsbStatus.class, new byte[][]{{0}, {1}});
    }

}
