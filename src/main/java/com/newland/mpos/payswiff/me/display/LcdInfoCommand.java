/*
 * Queries the screen's properties: command A1 06 carries no fields, and LcdInfoResult decodes a
 * two-byte pixel width, a two-byte pixel height and a one-byte screen type, which toLcdClass
 * bundles into an LCDClass. ScreenTypeMapper is the serializer for that last byte.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtype.module.common.lcd.LCDClass;
import com.newland.mpos.payswiff.mtype.module.common.lcd.ScreenType;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.mapping.EnumMapper;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * LCD 信息查询指令 报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x06 }, response = LcdInfoCommand.LcdInfoResult.class)
public class LcdInfoCommand extends PacketBase {

	@ResponseEntity
	public static class LcdInfoResult extends ResponseBase {
		/**
		 * Width and height take exactly two bytes each through Integer2Serializer, so the three
		 * fields take 2 + 2 + 1 = 5 bytes.
		 */
		@FieldDef(name = "像素宽度", index = 0, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
		private int width;
		@FieldDef(name = "像素高度", index = 1, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
		private int height;
		@FieldDef(name = "液晶屏类型", index = 2, maxLength = 1, minLength = 1, serializer = ScreenTypeMapper.class)
		private ScreenType screenType;

		public LCDClass toLcdClass() {
			return new LCDClass(width, height, screenType);
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public ScreenType getScreenType() {
			return screenType;
		}
	}

	// Gives EnumMapper the ScreenType enum together with a table of two one-byte codes; it serves
	// as the serializer for the one-byte screen type field.
	public static class ScreenTypeMapper extends EnumMapper {
		public ScreenTypeMapper() {
			super(ScreenType.class, new byte[][] { { (byte) 0x00 }, { (byte) 0x01 } });
		}
	}
}
