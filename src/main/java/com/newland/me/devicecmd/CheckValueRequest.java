/*
 * Describes device command 0x1a,0x12. The request sends a one-byte main key index and up to 1024
 * bytes of key ciphertext to be checked. The reply is read as a two-character result code followed
 * by an eight-byte check value. ProtocolField annotations give each field its index, length bounds
 * and serializer, and CommandEntity ties the request to its response class.
 */
package com.newland.me.devicecmd;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * 密钥校验
 * 
 */
@CommandEntity(code = { 0x1a, 0x12 }, responseClass = CheckValueRequest.CheckValueResponse.class)
public class CheckValueRequest extends CommandRequest {

	/**
	 * 主密钥索引
	 */
	@ProtocolField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int mainKeyIndex;
	/**
	 * 待校验密钥密文
	 */
	@ProtocolField(description = "", index = 2, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] data;

	// Both values are stored as given. The data array is kept by reference, so if the caller
	// changes it afterwards, those changes reach the request. Data longer than 1024 bytes exceeds
	// the field's declared maxLength.
	public CheckValueRequest(int mainKeyIndex, byte[] data) {
		this.mainKeyIndex = mainKeyIndex;
		this.data = data;
	}

	// answerCode is exactly two characters and checkValue exactly eight bytes, because each has
	// equal minLength and maxLength.
	@ResponseEntity
	public static class CheckValueResponse extends CommandResponse {
		/**
		 * 操作结果码
		 */
		@ProtocolField(description = "", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
		private String answerCode;

		/**
		 * 校验值，8个字节
		 */
		@ProtocolField(description = "Checkvalue", index = 1, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
		private byte[] checkValue;

		/**
		 * @return the answerCode
		 */
		public String getAnswerCode() {
			return answerCode;
		}

		/**
		 * @return the checkValue
		 */
		public byte[] getCheckValue() {
			// Returns the stored array itself rather than a copy.
			return checkValue;
		}
	}
}
