/*
 * Defines command 0x1a,0x16, which passes raw bytes through to the device. The request holds a
 * two-byte limit on response length, a two-byte timeout and up to 1024 bytes of payload. The reply
 * starts with a one-byte transfer result, mapped onto TransResultCode by the nested converter,
 * followed by up to 1024 bytes of response data.
 */
package com.newland.me.devicecmd;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.protocol.serializer.ShortSerializer;
import com.newland.mtype.module.common.externalPin.TransResultCode;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.converter.EnumConverter;
import com.newland.mtypex.request.CommandRequest;

/**
 * 透明数据发送
 * 
 */
@CommandEntity(code = { 0x1a, 0x16 }, responseClass = DataTransmitRequest.DataTransmitResponse.class)
public class DataTransmitRequest extends CommandRequest {

	/**
	 * 响应数据的最大长度
	 */
	@ProtocolField(description = "接收的最大长度", index = 1, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
	private int respDataLength;
	/**
	 * 超时时间
	 */
	@ProtocolField(description = "", index = 2, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
	private int timeout;
	/**
	 * 数据
	 */
	@ProtocolField(description = "", index = 3, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] data;

	// respDataLength and timeout are ints but go out through ShortSerializer in two bytes, so
	// their values must fit that width. The payload array is kept by reference.
	public DataTransmitRequest(int respDataLength, int timeout, byte[] data) {
		this.respDataLength = respDataLength;
		this.timeout = timeout;
		this.data = data;
	}

	// The result byte comes first at index 0, then the variable-length response data.
	@ResponseEntity
	public static class DataTransmitResponse extends CommandResponse {
		/**
		 * 操作结果码
		 */
		@ProtocolField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = TransResultCodeConverter.class)
		private TransResultCode transResultCode;

		/**
		 * 响应数据
		 */
		@ProtocolField(description = "", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] respData;

		/**
		 * @return the transResultCode
		 */
		public TransResultCode getTransResultCode() {
			return transResultCode;
		}

		/**
		 * @return the respData
		 */
		public byte[] getRespData() {
			return respData;
		}

	}

	/**
	 * 传输结果码转换器
	 */
	public static class TransResultCodeConverter extends EnumConverter {

		public TransResultCodeConverter() {
			// Supplies the two one-byte codes, 0x00 and 0x01, as the wire values for
			// TransResultCode. This matches the one-byte width of the result field in the
			// response.
			super(TransResultCode.class, new byte[][] { { 0x00 }, { 0x01 } });
		}

	}
}
