/*
 * Defines a command request that carries one mode byte followed by a text field of at most 20
 * bytes. The InstructionField annotations give each field's index, length limits and serializer.
 * CommandEntity ties the request to its command code and names CommandReply as the response type.
 */
package com.newland.me.a.frame;

import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {(byte) 255, 2}, response = CommandFrame.CommandReply.class)
public class CommandFrame extends CommandRequest {

	@InstructionField(description = "mode", index = 0, maxLen = 1, fixedLen = 1, serializer = ByteSerializer.class)
	private byte mode;

	@InstructionField(description = "", index = 1, maxLen = 20, serializer = StringSerializer.class)
	private String data;

	// CommandReply declares no fields, so a reply holds only what CommandResponse itself defines.
	@ResponseEntity
	public static class CommandReply extends CommandResponse {

	}

	public CommandFrame(byte mode, String data) {
		super();
		this.mode = mode;
		this.data = data;
	}
}
