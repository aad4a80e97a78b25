/*
 * Describes serial port setup command 0x1a,0x10. It sends baud rate, data bits, parity and stop
 * bits, each as one byte produced by its own EnumConverter subclass. The response type declares no
 * fields, so nothing beyond what CommandResponse itself reads is parsed from the reply.
 */
package com.newland.me.devicecmd;

import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.converter.EnumConverter;
import com.newland.mtypex.request.CommandRequest;

/**
 * 串口配置命令-请求
 * 
 */
@CommandEntity(code = { 0x1a, 0x10 }, responseClass = SerialPortConfigRequest.SerialPortConfigDescriptor.class)
public class SerialPortConfigRequest extends CommandRequest {
	
	/**
	 * 波特率
	 */
	@ProtocolField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = BaudrateConverter.class)
	private BaudrateType baudrate;

	/**
	 * 数据位
	 */
	@ProtocolField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = DataBitConverter.class)
	private DataBitType dataBit;

	/**
	 * 奇偶校验
	 */
	@ProtocolField(description = "", index = 2, maxLength = 1, minLength = 1, serializer = OddEvenCheckConverter.class)
	private OddEvenCheckType oddEvenCheck;

	/**
	 * 停止位
	 */
	@ProtocolField(description = "", index = 3, maxLength = 1, minLength = 1, serializer = StopBitConverter.class)
	private StopBitType stopBit;
	
	
	
	// No argument is checked, so a null setting is stored and reaches its converter unchanged.
	public SerialPortConfigRequest(BaudrateType baudrate, DataBitType dataBit, OddEvenCheckType oddEvenCheck,
			StopBitType stopBit) {
		super();
		this.baudrate = baudrate;
		this.dataBit = dataBit;
		this.oddEvenCheck = oddEvenCheck;
		this.stopBit = stopBit;
	}


	// Has no ProtocolField members; only the base response data applies.
	@ResponseEntity
	public static class SerialPortConfigDescriptor extends CommandResponse {

	}
	
	/**
	 * 波特率转换
	 */
	public static class BaudrateConverter extends EnumConverter {

		public BaudrateConverter() {
			// Ten byte codes for BaudrateType: 0x00 through 0x08, then 0x0a. The value 0x09 is
			// skipped.
			super(BaudrateType.class, new byte[][] { { 0x00 }, { 0x01 }, { 0x02 }, { 0x03 }, { 0x04 }, { 0x05 }, { 0x06 },{ 0x07 },{ 0x08 },{ 0x0a } });
		}

	}

	/**
	 * 数据位转换
	 */
	public static class DataBitConverter extends EnumConverter {

		public DataBitConverter() {
			// Passes an empty code table, unlike the baud rate converter. The parity and stop bit
			// converters below do the same.
			super(DataBitType.class, new byte[][] {});
		}

	}

	/**
	 * 奇偶校验转换
	 */
	public static class OddEvenCheckConverter extends EnumConverter {

		public OddEvenCheckConverter() {
			super(OddEvenCheckType.class, new byte[][] {});
		}

	}

	/**
	 * 停止位转换
	 */
	public static class StopBitConverter extends EnumConverter {

		public StopBitConverter() {
			super(StopBitType.class, new byte[][] {});
		}

	}
}
