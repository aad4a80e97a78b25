package com.newland.me.command.pinpad;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * 外接密码键盘数据解密（解密方式只取ECB/CBC）
 */
@CommandEntity(code = { 0x1a, 0x1a }, responseClass = DecryptRequest.DecryptResponse.class)
public class DecryptRequest extends CommandRequest {
	@ProtocolField(description = "工作密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int workingKeyIndex;
	@ProtocolField(description = "主密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int mainKeyIndex;
	@ProtocolField(description = "工作密钥密文", index = 2, maxLength = 24, serializer = ByteArraySerializer.class)
	private byte[] wk;
	@ProtocolField(description = "解密方式", index = 3, maxLength = 1, minLength = 1, serializer = EncryptRequest.EncryptTypeConverter.class)
	private EncryptType encryptType;
	@ProtocolField(description = "初始向量", index = 4, maxLength = 16, serializer = ByteArraySerializer.class)
	private byte[] iv;
	@ProtocolField(description = "数据", index = 5, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] data;

	public DecryptRequest(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] iv, int mainKeyIndex) {
		this.workingKeyIndex = workingKey.getIndex();
		this.mainKeyIndex = mainKeyIndex;
		this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : new byte[0];
		this.encryptType = encryptType;
		this.iv = iv == null ? new byte[0] : iv;
		this.data = data;
	}

	@ResponseEntity
	public static class DecryptResponse extends CommandResponse {
		@ProtocolField(description = "结果", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] data;

		public byte[] getData() {
			return data;
		}
	}
}
