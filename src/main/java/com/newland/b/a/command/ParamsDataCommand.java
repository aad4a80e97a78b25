/*
 * Wraps a caller-supplied parameter byte array as the single field of a request whose reply,
 * ParamsDataResponse, declares no fields.
 */
package com.newland.b.a.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 参数下载
 * 
 */
@CommandPrimitive(value = { 0x1D, 0x06 }, res = ParamsDataCommand.ParamsDataResponse.class)
public class ParamsDataCommand extends AbstractCommandRequest {
	// Stores the reference without copying, so later changes to the caller's array show up in the
	// request. Null is accepted as is.
	public ParamsDataCommand(byte[] params) {
		this.Params = params;
	}

	@CommandField(description = "参数数据", index = 0, maxLength = 4 * 1000, serializer = ByteArraySerializer.class)
	private byte[] Params;

	@ResponseEntity
	public static class ParamsDataResponse extends com.newland.mtypex.command.AbstractCommandResponse {

	}

}
