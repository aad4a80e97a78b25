/*
 * Builds the PIN pad request that loads a working key, sent as ciphertext under a main key, and
 * reads the device's answer. The four fields go out in index order: key type, main key index,
 * working key index, then the encrypted key. The framework fills LoadWorkingKeyResponse from the
 * reply, which gives a two-character answer code and an eight-byte check value.
 */
package com.newland.me.command.pinpad;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.a.serializer.WorkingKeyTypeSerializer;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * 外接密码键盘装载工作密钥（主密钥下的密文）
 */
@CommandEntity(code = { 0x1a, 0x17 }, responseClass = LoadWorkingKeyRequest.LoadWorkingKeyResponse.class)
public class LoadWorkingKeyRequest extends CommandRequest {
	@ProtocolField(description = "工作密钥类型", index = 0, maxLength = 1, minLength = 1, serializer = WorkingKeyTypeSerializer.class)
	private WorkingKeyType workingKeyType;
	// Each index takes exactly one byte, so a main or working key index has to fit in a single
	// byte.
	@ProtocolField(description = "主密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int mainKeyIndex;
	@ProtocolField(description = "工作密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int workingKeyIndex;
	// Only a 24-byte maximum is declared, with no minimum.
	@ProtocolField(description = "工作密钥密文", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
	private byte[] workingKey;

	public LoadWorkingKeyRequest(WorkingKeyType workingKeyType, int mainKeyIndex, int workingKeyIndex, byte[] workingKey) {
		this.workingKeyType = workingKeyType;
		this.mainKeyIndex = mainKeyIndex;
		this.workingKeyIndex = workingKeyIndex;
		// The array is stored as passed, not copied, so any change the caller makes before sending
		// reaches the request.
		this.workingKey = workingKey;
	}

	@ResponseEntity
	public static class LoadWorkingKeyResponse extends CommandResponse {
		@ProtocolField(description = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
		private String answerCode;
		/**
		 * The check value must be exactly eight bytes.
		 */
		@ProtocolField(description = "Checkvalue", index = 1, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
		private byte[] checkValue;

		public String getAnswerCode() {
			return answerCode;
		}

		public byte[] getCheckValue() {
			return checkValue;
		}
	}
}
