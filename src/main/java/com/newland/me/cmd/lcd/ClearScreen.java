/*
 * Builds the request that clears the reader's screen. The command has no fields, so only the two
 * code bytes are sent, and the framework creates the empty Done response when the reader
 * acknowledges.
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
 * Clears the screen (0xA1 0x01).
 */
@CommandEntity(code = {(byte) 0xA1, 0x01}, response = ClearScreen.Done.class)
public class ClearScreen extends SimpleCommand {

    // Has no fields: the answer only signals that the command finished, and callers read nothing
    // from it.
    @ResponseEntity
    public static class Done extends CommandResponse {
    }
}
