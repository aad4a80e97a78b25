/*
 * Command B1 02 sets a timeout: the constructor stores a millisecond value sent as a four-byte
 * integer, and TimeoutResult reads back one byte as a key code.
 */
package com.newland.mpos.payswiff.me.input;

import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.me.field.Integer4Serializer;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 超时时间设置报文
 * 
 */
@CommandEntity(code = { (byte) 0xB1, (byte) 0x02 }, response = TimeoutCommand.TimeoutResult.class)
public class TimeoutCommand extends PacketBase {

	// Exactly four bytes via Integer4Serializer; the constructor passes any int through, including
	// zero or negative values.
	@FieldDef(name = "超时时间(ms)", index = 0, maxLength = 4, minLength = 4, serializer = Integer4Serializer.class)
	int timeoutMs;

	public TimeoutCommand(int timeoutMs) {
		super();
		this.timeoutMs = timeoutMs;
	}

	@ResponseEntity
	public static class TimeoutResult extends ResponseBase {
		/**
		 * Kept as a raw byte through ByteSerializer, unlike KeyResult, which decodes its key as an
		 * int.
		 */
		@FieldDef(name = "键值", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
		private byte keyCode;

		public byte getKeyCode() {
			return keyCode;
		}
	}

}
