/*
 * Reuses EncryptRequest's field layout under its own command code, passing all five constructor
 * arguments straight to the parent. Its empty response subclass makes the answer decode as
 * EncryptResponse's data field.
 */
package com.newland.me.command.pinpad;

import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.ResponseEntity;

/**
 * 外接密码键盘数据解密（解密方式只取ECB/CBC）: fields and answer as EncryptRequest's.
 */
@CommandEntity(code = { 0x1a, 0x1a }, responseClass = DecryptRequest.DecryptResponse.class)
public class DecryptRequest extends EncryptRequest {

	public DecryptRequest(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] iv, int mainKeyIndex) {
		super(workingKey, encryptType, data, iv, mainKeyIndex);
	}

	@ResponseEntity
	public static class DecryptResponse extends EncryptResponse {
	}
}
