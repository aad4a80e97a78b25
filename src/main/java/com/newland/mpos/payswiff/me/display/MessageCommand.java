/*
 * Command FF 02 broadcasts a message: a one-byte type and a message of at most 20 bytes, which the
 * constructor caps at 20 before storing; MessageResult adds nothing.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 消息广播报文
 * 
 */
@CommandEntity(code = { (byte) 0xFF, (byte) 0x02 }, response = MessageCommand.MessageResult.class)
public class MessageCommand extends PacketBase {

	@FieldDef(name = "类型", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
	private byte type;

	@FieldDef(name = "消息", index = 1, maxLength = 20, serializer = ByteArraySerializer.class)
	private byte[] message;

	public MessageCommand(byte type, byte[] message) {
		this.type = type;
		// Keeps the field within its 20-byte maximum: a 25-byte message keeps only bytes 0 to 19,
		// while null or an array of up to 20 bytes is stored as the caller's own array, not a
		// copy.
		if (message != null && message.length > 20) {
			this.message = new byte[20];
			System.arraycopy(message, 0, this.message, 0, 20);
		}
		else {
			this.message = message;
		}
	}

	@ResponseEntity
	public static class MessageResult extends ResponseBase {
	}
}
