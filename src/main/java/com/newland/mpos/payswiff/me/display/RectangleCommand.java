/*
 * Command A1 09 draws a rectangle: the constructor copies a PicRectangle's start point, size, fill
 * type and colour into six fields, sent by index as four two-byte integers, a one-byte fill mode
 * through FilledTypeMapper and a two-byte colour. RectangleResult carries nothing extra.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.ColorSerializer;
import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtype.module.common.lcd.Color;
import com.newland.mpos.payswiff.mtype.module.common.lcd.FilledType;
import com.newland.mpos.payswiff.mtype.module.common.lcd.PicRectangle;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.mapping.EnumMapper;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * LCD 长方形 报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x09 }, response = RectangleCommand.RectangleResult.class)
public class RectangleCommand extends PacketBase {

	// The six fields take 2 + 2 + 2 + 2 + 1 + 2 = 11 bytes.
	@FieldDef(name = "起点X坐标", index = 0, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int x;
	@FieldDef(name = "起点Y坐标", index = 1, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int y;
	@FieldDef(name = "矩形的宽", index = 2, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int width;
	@FieldDef(name = "矩形的高", index = 3, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int height;
	@FieldDef(name = "模式", index = 4, maxLength = 1, minLength = 1, serializer = FilledTypeMapper.class)
	private FilledType filledType;
	@FieldDef(name = "颜色值", index = 5, maxLength = 2, minLength = 2, serializer = ColorSerializer.class)
	private Color color;

	// Copies values without checks; a null rectangle or start point throws NullPointerException
	// here, while a null fill type or colour is stored as null.
	public RectangleCommand(PicRectangle rectangle) {
		x = rectangle.getStartPoint().getX();
		y = rectangle.getStartPoint().getY();
		width = rectangle.getWidth();
		height = rectangle.getHeight();
		filledType = rectangle.getFilledType();
		color = rectangle.getColor();
	}

	@ResponseEntity
	public static class RectangleResult extends ResponseBase {
	}

	// Hands EnumMapper the FilledType enum and a two-row table of one-byte codes, listed 0x01
	// first, the opposite order to ScreenTypeMapper's table, so the two tables are not
	// interchangeable.
	public static class FilledTypeMapper extends EnumMapper {
		public FilledTypeMapper() {
			super(FilledType.class, new byte[][] { { 0x01 }, { 0x00 } });
		}
	}
}
