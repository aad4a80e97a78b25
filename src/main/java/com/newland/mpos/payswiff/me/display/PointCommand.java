/*
 * Command A1 04 draws a single point: the constructor takes a Point's coordinates into two
 * two-byte fields, four bytes in all, and PointResult carries nothing extra.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtype.module.common.lcd.Point;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * LCD 单点指令 报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x04 }, response = com.newland.mpos.payswiff.me.display.PointCommand.PointResult.class)
public class PointCommand extends PacketBase {

	@FieldDef(name = "X坐标", index = 0, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int x;
	@FieldDef(name = "Y坐标", index = 1, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int y;

	// Only the coordinate values are copied, so later changes to the Point do not affect this
	// packet; a null point throws NullPointerException.
	public PointCommand(Point point) {
		x = point.getX();
		y = point.getY();
	}

	@ResponseEntity
	public static class PointResult extends ResponseBase {
	}
}
