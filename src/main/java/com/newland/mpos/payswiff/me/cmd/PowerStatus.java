/*
 * Reads the device power state with command 29/12. The request carries no fields. The response
 * decodes three fixed-size fields in index order: a 2-byte battery level kept as raw bytes, a
 * 1-byte charge status and a 1-byte USB status. The last two are turned into BatteryChargeStatus
 * and DeviceUsbStatus values by their own serializers.
 */
package com.newland.mpos.payswiff.me.cmd;

import com.newland.mpos.payswiff.me.field.BatteryChargeStatusSerializer;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.DeviceUsbStatusSerializer;
import com.newland.mpos.payswiff.mtype.BatteryChargeStatus;
import com.newland.mpos.payswiff.mtype.DeviceUsbStatus;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {29, 12},
        responseClass = PowerStatus.PowerStatusData.class
)
public class PowerStatus extends PacketBase {
    @ResponseEntity
    public static class PowerStatusData extends ResponseBase {
        /**
         * Kept as raw bytes, so turning them into a level is left to the caller.
         */
        @CommandField(
                description = "电池电量",
                index = 0,
                maxLength = 2,
                minLength = 2,
                serializer = ByteArraySerializer.class
        )
        private byte[] electricBattery;
        @CommandField(
                description = "充电状态",
                index = 1,
                maxLength = 1,
                minLength = 1,
                serializer = BatteryChargeStatusSerializer.class
        )
        private BatteryChargeStatus chargeStatus;
        @CommandField(
                description = "USB插入状态",
                index = 2,
                maxLength = 1,
                minLength = 1,
                serializer = DeviceUsbStatusSerializer.class
        )
        private DeviceUsbStatus usbStatus;

        public PowerStatusData() {
        }

        /**
         * Returns the internal array, so changes made by the caller alter this response.
         */
        public byte[] getElectricBattery() {
            return this.electricBattery;
        }

        public BatteryChargeStatus getChargeStatus() {
            return this.chargeStatus;
        }

        public DeviceUsbStatus getUsbStatus() {
            return this.usbStatus;
        }
    }
}
