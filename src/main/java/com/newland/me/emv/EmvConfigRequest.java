/*
 * Sends EMV terminal configuration as command 0x1c,0x03. The constructor packs a TerminalConfig
 * into tag bytes with a shared EmvPackager and stores them as the only request field, allowed up
 * to 1024 bytes.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.request.CommandRequest;

/**
 * emv终端配置更新请求数据包定义
 * 
 */
@CommandEntity(code = { 0x1c, 0x03 }, responseClass = EmvConfigRequest.EmvConfigRequestDescriptor.class)
public class EmvConfigRequest extends CommandRequest {

	// Created once when the class loads and shared by every instance.
	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	/**
	 * 打包后的终端配置数据
	 */
	@ProtocolField(description = "", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] tagData;

	// The packed bytes are fixed at construction, and their length should stay within the field's
	// 1024-byte maxLength.
	public EmvConfigRequest(TerminalConfig config) {
		this.tagData = packager.pack(config);
	}

	@ResponseEntity
	public static final class EmvConfigRequestDescriptor extends CommandResponse {
	}
}
