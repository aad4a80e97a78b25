/*
 * Builds the data cipher request for the external PIN pad and reads back the resulting bytes. The
 * constructor draws the working key index from a WorkingKey, and the key cipher too when an
 * outside key is in use. It turns a null iv into an empty array, and the ProtocolField indexes set
 * the send order. DecryptRequest extends this class, so any field change here changes both
 * commands.
 */
package com.newland.me.command.pinpad;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.converter.EnumConverter;
import com.newland.mtypex.request.CommandRequest;

/**
 * 外接密码键盘数据加密（加密方式只取ECB/CBC）
 */
@CommandEntity(code = { 0x1a, 0x19 }, responseClass = EncryptRequest.EncryptResponse.class)
public class EncryptRequest extends CommandRequest {
	@ProtocolField(description = "工作密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int workingKeyIndex;
	@ProtocolField(description = "主密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int mainKeyIndex;
	@ProtocolField(description = "工作密钥密文", index = 2, maxLength = 24, serializer = ByteArraySerializer.class)
	private byte[] wk;
	@ProtocolField(description = "加密方式", index = 3, maxLength = 1, minLength = 1, serializer = EncryptTypeConverter.class)
	private EncryptType encryptType;
	@ProtocolField(description = "初始向量", index = 4, maxLength = 16, serializer = ByteArraySerializer.class)
	private byte[] iv;
	@ProtocolField(description = "数据", index = 5, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] data;

	// data is stored as given, with no null default unlike iv, and may hold up to 1024 bytes.
	public EncryptRequest(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] iv, int mainKeyIndex) {
		this.workingKeyIndex = workingKey.getIndex();
		this.mainKeyIndex = mainKeyIndex;
		// An empty array is sent in place of the cipher when no outside key is in use.
		this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : new byte[0];
		this.encryptType = encryptType;
		this.iv = iv == null ? new byte[0] : iv;
		this.data = data;
	}

	@ResponseEntity
	public static class EncryptResponse extends CommandResponse {
		@ProtocolField(description = "结果", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] data;

		public byte[] getData() {
			return data;
		}
	}

	/**
	 * 加密方式转换：01 ECB加密，02 CBC加密，03 ECB解密，04 CBC解密
	 */
	public static class EncryptTypeConverter extends EnumConverter {
		/**
		 * This one converter serves both EncryptRequest and DecryptRequest, so the EncryptType the
		 * caller passes selects the operation code that is sent.
		 */
		public EncryptTypeConverter() {
			super(EncryptType.class, new byte[][] { { 0x01 }, { 0x02 }, { 0x03 }, { 0x04 } });
		}
	}
}
