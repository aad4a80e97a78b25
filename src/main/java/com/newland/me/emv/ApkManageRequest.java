/*
 * Defines command {28, 0x01}; 28 is 0x1c, the same first byte as the other EMV commands. The
 * request sends a one-byte operation code and up to 1024 bytes of public key payload, and the
 * response has no fields. The private constants name codes 0x01 clear all, 0x02 add and 0x03
 * delete one, but the constructor accepts any int.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * APK管理
 */
@CommandEntity(code = { 28, 0x01 }, responseClass = ApkManageRequest.ApkManageRequestDescriptor.class)
public class ApkManageRequest extends CommandRequest {
	/**
	 * 操作码，清空所有公钥
	 */
	private static final int OPERATECODE_CLEARALL = 0x01;
	/**
	 * 操作码，添加公钥
	 */
	private static final int OPERATECODE_ADDAPK = 0x02;
	/**
	 * 操作码，删除一条公钥
	 */
	private static final int OPERATECODE_DELAPK = 0x03;

	@ResponseEntity
	public static final class ApkManageRequestDescriptor extends CommandResponse {
	}

	@ProtocolField(serializer = IntegerSerializer.class, description = "", index = 0, maxLength = 1, minLength = 1)
	private int operateCode;

	@ProtocolField(serializer = ByteArraySerializer.class, description = "", index = 1, maxLength = 1024)
	private byte[] pkPayload;

	// Neither argument is checked. operateCode is sent as a single byte, and the payload array is
	// kept by reference.
	public ApkManageRequest(int operateCode, byte[] pkPayload) {
		this.operateCode = operateCode;
		this.pkPayload = pkPayload;
	}

}
