/*
 * Command B1 01 reads a key press: the request has no fields, and KeyResult decodes one byte as an
 * int key value, returned by getKeyValue.
 */
package com.newland.mpos.payswiff.me.input;

import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 按键获取报文
 * 
 */
@CommandEntity(code = { (byte) 0xB1, (byte) 0x01 }, response = KeyCommand.KeyResult.class)
public class KeyCommand extends PacketBase {
	@ResponseEntity
	public static class KeyResult extends ResponseBase {
		/** 键值 */
		@FieldDef(name = "键值", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int keyCode;

		/**
		 * Returns the one-byte key as an int, so callers compare it with int values rather than
		 * bytes.
		 */
		public int getKeyValue() {
			return keyCode;
		}
	}
}
