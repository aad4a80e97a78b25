/*
 * Command packet A1 02 sets the display mode: the constructor stores one DispType,
 * DispTypeSerializer writes it as the packet's only field, and the empty DispModeResult is the
 * reply type.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.DispTypeSerializer;
import com.newland.mpos.payswiff.mtype.module.common.lcd.DispType;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 显示模式指令报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x02 }, response = com.newland.mpos.payswiff.me.display.DispModeCommand.DispModeResult.class)
public class DispModeCommand extends PacketBase {

	// Fixed at exactly one byte, since min and max length are both 1; the constructor stores the
	// DispType it is given without a null check.
	@FieldDef(name = "显示模式", index = 0, maxLength = 1, minLength = 1, serializer = DispTypeSerializer.class)
	private DispType dispType;

	public DispModeCommand(DispType dispType) {
		this.dispType = dispType;
	}

	@ResponseEntity
	public static class DispModeResult extends ResponseBase {
	}

}
