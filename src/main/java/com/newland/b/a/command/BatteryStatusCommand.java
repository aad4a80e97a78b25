/*
 * Defines a request with no fields of its own. Its reply, BatteryStatusResponse, declares three
 * fields at indexes 0 to 2, each with its own serializer: a 2-byte raw array, a
 * BatteryChargeStatus and a DeviceUsbStatus. Callers read all three through plain getters.
 */
package com.newland.b.a.command;

import com.newland.device.serializer.BatteryChargeStatusSerializer;
import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.DeviceUsbStatusSerializer;
import com.newland.mtype.BatteryChargeStatus;
import com.newland.mtype.DeviceUsbStatus;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 查询电池电量和充电状态
 *
 */
@CommandPrimitive(value = { 0x1D, 0x0C }, res = BatteryStatusCommand.BatteryStatusResponse.class)
public class BatteryStatusCommand extends AbstractCommandRequest {
	@ResponseEntity
	public static class BatteryStatusResponse extends com.newland.mtypex.command.AbstractCommandResponse {
		/**
		 * Declared as exactly two bytes (minLength and maxLength both 2). getElectricBattery
		 * returns this array itself, without turning it into a number.
		 */
		@com.newland.mtypex.command.CommandField(description = "电池电量", index = 0, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
		private byte[] electricBattery;
		/**
		 * One byte, mapped to a BatteryChargeStatus value by BatteryChargeStatusSerializer.
		 */
		@com.newland.mtypex.command.CommandField(description = "充电状态", index = 1, maxLength = 1, minLength = 1, serializer = BatteryChargeStatusSerializer.class)
		private BatteryChargeStatus chargeStatus;
		/**
		 * One byte, mapped to a DeviceUsbStatus value by DeviceUsbStatusSerializer.
		 */
		@CommandField(description = "USB插入状态", index = 2, maxLength = 1, minLength = 1, serializer = DeviceUsbStatusSerializer.class)
		private DeviceUsbStatus usbStatus;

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
