/*
 * Queries character sizes: command A1 0C sends no fields, and FontSizeResult reads four one-byte
 * integers from the reply, by index the width and height of Chinese characters and then of other
 * characters, which toFontSize repacks into a FontSize.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.module.common.lcd.FontSize;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 字符串大小指令报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x0C }, response = FontSizeCommand.FontSizeResult.class)
public class FontSizeCommand extends PacketBase {

	@ResponseEntity
	public static class FontSizeResult extends ResponseBase {
		/**
		 * Each of the four sizes travels in exactly one byte through IntegerSerializer, so the
		 * four fields take 4 bytes in all.
		 */
		@FieldDef(name = "汉字宽度", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int chineseCharWidth;
		@FieldDef(name = "汉字高度", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int chineseCharHeight;
		@FieldDef(name = "字符宽度", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int charWidth;
		@FieldDef(name = "字符高度", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
		private int charHeight;

		/**
		 * Passes the four values in the same order as field indexes 0 to 3; swapping arguments
		 * here would mix up widths and heights without any error.
		 */
		public FontSize toFontSize() {
			return new FontSize(chineseCharWidth, chineseCharHeight, charWidth, charHeight);
		}

		public int getChineseCharWidth() {
			return chineseCharWidth;
		}

		public int getChineseCharHeight() {
			return chineseCharHeight;
		}

		public int getCharWidth() {
			return charWidth;
		}

		public int getCharHeight() {
			return charHeight;
		}

	}
}
