/*
 * Queries the device battery under command 0x1D, 0xC. The request has no fields, and the response
 * is read in index order as a two-byte battery level, a one-byte charge status and a one-byte USB
 * status, each decoded by its own serializer.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.BatteryChargeStatusSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.DeviceUsbStatusSerializer;
import com.newland.mtype.BatteryChargeStatus;
import com.newland.mtype.DeviceUsbStatus;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

@CommandDefinition(code = {0x1D, 0xC}, response = BatteryQueryRequest.BatteryQueryResponse.class)
public class BatteryQueryRequest extends CommandRequest {


    /**
     * 该类用于描述模块指令应答数据字段
     */
    @ResponseEntity
    public static class BatteryQueryResponse extends CommandResponse {

        /**
         * Kept as the raw two bytes; no numeric conversion is done here.
         */
        @CommandField(name = "电池电量", index = 0, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
        private byte[] electricBattery;

        @CommandField(name = "充电状态", index = 1, maxLength = 1, minLength = 1, serializer = BatteryChargeStatusSerializer.class)
        private BatteryChargeStatus chargeStatus;

        @CommandField(name = "USB插入状态", index = 2, maxLength = 1, minLength = 1, serializer = DeviceUsbStatusSerializer.class)
        private DeviceUsbStatus usbStatus;

        /**
         * The getters return the decoded fields directly; the battery array is not copied.
         */
        public byte[] getElectricBattery() {
            return electricBattery;
        }

        public BatteryChargeStatus getChargeStatus() {
            return chargeStatus;
        }

        public DeviceUsbStatus getUsbStatus() {
            return usbStatus;
        }
    }
}
