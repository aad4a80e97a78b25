/*
 * Command A1 0E shows a string: the constructor stores the text, which StringSerializer writes as
 * the only field, variable in length with a maximum of 2048, and TextResult adds nothing.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * LCD 字符串 指令 报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x0E }, response = TextCommand.TextResult.class)
public class TextCommand extends PacketBase {

	// The constructor does no length check, so staying within the 2048 maximum is left to the
	// caller.
	@FieldDef(name = "字符内容", index = 0, maxLength = 2048, serializer = StringSerializer.class)
	private String words;

	public TextCommand(String words) {
		this.words = words;
	}

	@ResponseEntity
	public static class TextResult extends ResponseBase {
	}

}
