/*
 * Command A1 05 queries a point: the request carries no fields, and PointQueryResult reads back an
 * X and a Y coordinate of two bytes each, which toPoint wraps in a new Point.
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
 * LCD 单点查询指令 报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x05 }, response = PointQueryCommand.PointQueryResult.class)
public class PointQueryCommand extends PacketBase {

	@ResponseEntity
	public static class PointQueryResult extends ResponseBase {
		@FieldDef(name = "X坐标", index = 0, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
		private int x;
		@FieldDef(name = "Y坐标", index = 1, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
		private int y;

		/**
		 * Builds a fresh Point on each call from the decoded fields, so callers can change it
		 * without touching this result.
		 */
		public Point toPoint() {
			return new Point(x, y);
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

	}
}
