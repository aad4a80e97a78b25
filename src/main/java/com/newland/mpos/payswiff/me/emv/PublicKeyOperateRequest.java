/*
 * Sends command 1C 01 to manage EMV public keys by pairing a one-byte operation code with a
 * parameter block of up to 1024 bytes; the response defines no fields.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * emv公钥管理
 */
@Command(code = {
        (byte) 0x1C, (byte) 0x01
}, response = PublicKeyOperateRequest.PublicKeyOperateResponse.class)
public class PublicKeyOperateRequest extends PacketBase {
	
	// These three operation codes are private, so callers outside the class pass raw ints, and the
	// constructor accepts any int without comparing it to them.
	private static final int OPERATECODE_CLEARALL = 0x01;
	
	private static final int OPERATECODE_ADDAPK = 0x02;
	
	private static final int OPERATECODE_DELAPK = 0x03;

	@Field(order = 0, maxLength = 1, fixedLength = 1, serializer = IntegerSerializer.class,
            description = "操作码")
    private int operateCode;
	
	@Field(order = 1, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "参数")
    private byte[] pkPayload;
	
	// pkPayload is sent unchanged after the one-byte code and is not built or checked here.
	public PublicKeyOperateRequest(int operateCode, byte[] pkPayload) {
		this.operateCode = operateCode;
		this.pkPayload = pkPayload;
	}
	
	@Response
	public static final class PublicKeyOperateResponse extends CommandResponse {
	}
	
}
