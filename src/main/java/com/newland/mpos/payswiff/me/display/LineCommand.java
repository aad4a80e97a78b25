/*
 * Command A1 08 draws a straight line: the constructor flattens a PicLine into start and end
 * coordinates plus a colour, and these five fields go out by index as four two-byte integers
 * followed by a two-byte colour from ColorSerializer.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.ColorSerializer;
import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtype.module.common.lcd.Color;
import com.newland.mpos.payswiff.mtype.module.common.lcd.PicLine;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * LCD 直线指令 报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x08 }, response = LineCommand.LineResult.class)
public class LineCommand extends PacketBase {
	// All four coordinates are exactly two bytes via Integer2Serializer; with the colour the body
	// is 4 × 2 + 2 = 10 bytes.
	@FieldDef(name = "起点X坐标", index = 0, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int startX;
	@FieldDef(name = "起点Y坐标", index = 1, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int startY;
	@FieldDef(name = "终点X坐标", index = 2, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int endX;
	@FieldDef(name = "终点Y坐标", index = 3, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int endY;
	@FieldDef(name = "颜色值", index = 4, maxLength = 2, minLength = 2, serializer = ColorSerializer.class)
	private Color color;

	// Reads the start and end points straight from the PicLine with no range checks; a null line
	// or a null start or end point throws NullPointerException here.
	public LineCommand(PicLine line) {
		startX = line.getStartPoint().getX();
		startY = line.getStartPoint().getY();
		endX = line.getEndPoint().getX();
		endY = line.getEndPoint().getY();
		color = line.getColor();
	}

	@ResponseEntity
	public static class LineResult extends ResponseBase {
	}
}
