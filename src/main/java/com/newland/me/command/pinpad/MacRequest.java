/*
 * Builds the PIN pad request that computes a MAC over caller data and reads back the MAC. The
 * constructor takes the key index from a WorkingKey. It sends the key ciphertext only when that
 * key reports isUsingOutWK, and otherwise leaves the key field empty. Fields go out in index
 * order: algorithm, working key index, main key index, key ciphertext, then data.
 */
package com.newland.me.command.pinpad;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.command.pin.CalcMacCommand;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * 外接密码键盘计算MAC
 */
@CommandEntity(code = { 0x1a, 0x18 }, responseClass = MacRequest.MacResponse.class)
public class MacRequest extends CommandRequest {
	@ProtocolField(description = "MAC算法", index = 0, maxLength = 1, minLength = 1, serializer = CalcMacCommand.MacAlgorithmSerializer.class)
	private MacAlgorithm macAlgorithm;
	@ProtocolField(description = "工作密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int workingKeyIndex;
	// In this request the main key index comes after the working key index, which is the reverse
	// of LoadWorkingKeyRequest.
	@ProtocolField(description = "主密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private int mainKeyIndex;
	@ProtocolField(description = "工作密钥密文", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
	private byte[] wk;
	// The data is capped at 1024 bytes, and the MAC in the answer at 16 bytes.
	@ProtocolField(description = "MAC数据", index = 4, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] data;

	public MacRequest(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] data, int mainKeyIndex) {
		this.macAlgorithm = macAlgorithm;
		// workingKey must not be null, because its index is read first.
		this.workingKeyIndex = workingKey.getIndex();
		this.mainKeyIndex = mainKeyIndex;
		// When no outside key is used, an empty array is stored instead of null, so wk is never
		// null.
		this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : new byte[0];
		this.data = data;
	}

	@ResponseEntity
	public static class MacResponse extends CommandResponse {
		@ProtocolField(description = "MAC", index = 0, maxLength = 16, serializer = ByteArraySerializer.class)
		private byte[] mac;

		public byte[] getMac() {
			return mac;
		}
	}
}
