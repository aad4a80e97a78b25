/*
 * Command A1 0B switches the screen's backlight: the constructor's flag becomes the only field,
 * which BooleanSerializer writes as a single byte, and LightResult carries nothing extra.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.BooleanSerializer;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * LCD 背景灯控制指令报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x0B }, response = LightCommand.LightResult.class)
public class LightCommand extends PacketBase {

	// Exactly one byte; the constructor is the only place this is set, so each instance always
	// sends the state it was built with.
	@FieldDef(name = "灯开关状态", index = 0, maxLength = 1, minLength = 1, serializer = BooleanSerializer.class)
	private boolean isEnable;

	public LightCommand(boolean isEnable) {
		this.isEnable = isEnable;
	}

	@ResponseEntity
	public static class LightResult extends ResponseBase {
	}

}
