/*
 * Sends a colour plus a selector byte that says which colour slot to set, and an empty
 * acknowledgement comes back. The Color goes first as two bytes via ColorSerializer, then the
 * selector as one raw byte, following field indexes 0 and 1.
 */
package com.newland.me.cmd.lcd;

import com.newland.me.a.serializer.BitmapSerializer;
import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.ColorSerializer;
import com.newland.me.a.serializer.DispTypeSerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.lcd.*;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.serializer.EnumSerializer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sets a colour (0xA1 0x0D): 0 text, 1 inverted text, 2 inverted background.
 */
@CommandEntity(code = {(byte) 0xA1, 0x0D}, response = SetWordsColor.Done.class)
public class SetWordsColor extends SimpleCommand {
    // Two bytes on the wire, produced by ColorSerializer.
    @ProtocolField(description = "", index = 0, maxLength = 2, minLength = 2, serializer = ColorSerializer.class)
    private Color color;

    // Sent as given with no range check here. For example, new SetWordsColor(c, (byte) 1) targets
    // inverted text, and a value outside 0 to 2 reaches the reader unchanged.
    @ProtocolField(description = "", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte which;

    public SetWordsColor(Color color, byte which) {
        this.color = color;
        this.which = which;
    }

    @ResponseEntity
    public static class Done extends CommandResponse {
    }
}
