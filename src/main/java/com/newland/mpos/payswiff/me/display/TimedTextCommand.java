/*
 * Shows a string for a given time: it uses the same command code as TextCommand, A1 0E, but adds a
 * second field, a one-byte display time after the text; TimedTextResult adds nothing.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 按照时间显示指定字符串
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x0E }, response = TimedTextCommand.TimedTextResult.class)
public class TimedTextCommand extends PacketBase {

	@FieldDef(name = "字符内容", index = 0, maxLength = 2048, serializer = StringSerializer.class)
	private String words;

	// Exactly one byte; the constructor boxes its int into this Integer without a range check, so
	// the caller must keep the value within what one byte holds.
	@FieldDef(name = "显示字符串时间", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
	private Integer showtime;

	public TimedTextCommand(String words, int showTime) {
		this.words = words;
		this.showtime = showTime;
	}

	@ResponseEntity
	public static class TimedTextResult extends ResponseBase {
	}

}
