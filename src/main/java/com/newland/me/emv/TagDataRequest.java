/*
 * Sends already encoded tag bytes under command 0x1c,0x03, the same code as EmvConfigRequest,
 * which packs a TerminalConfig itself instead. The response declares no fields.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * 下发标签数据的命令
 * 
 */
@CommandEntity(code = { 0x1c, 0x03 }, responseClass = TagDataRequest.TagDataRequestDescriptor.class)
public class TagDataRequest extends CommandRequest {
	/**
	 * 标签数据
	 */
	@ProtocolField(description = "", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] tagData;

	// Keeps the caller's array by reference. The field allows up to 1024 bytes.
	public TagDataRequest(byte[] tagData) {
		this.tagData = tagData;
	}

	@ResponseEntity
	public static final class TagDataRequestDescriptor extends CommandResponse {
	}
}
