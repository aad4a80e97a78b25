/*
 * Gives EnumSerializer two one-byte codes, 0x00 and 0x01, for DeviceUsbStatus; the matching itself
 * is done by EnumSerializer.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.DeviceUsbStatus;
import com.newland.mpos.payswiff.mtypex.serializer.EnumSerializer;

/**
 *设备usb状态序列化
 */

public class DeviceUsbStatusSerializer extends EnumSerializer{
    public DeviceUsbStatusSerializer() {
        super(DeviceUsbStatus.class
                , new byte[][]{
                {(byte)0x00},
                {(byte)0x01}
        });
    }
}
