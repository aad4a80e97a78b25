/*
 * Sends the flush mode as one byte and gets an empty reply. The nested FlushTypeSerializer turns
 * the FlushType enum into that byte. When drawing is deferred, RefreshScreen is the command that
 * shows it.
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
 * Whether drawing shows at once or on flush (0xA1 0x0A).
 */
@CommandEntity(code = {(byte) 0xA1, 0x0A}, response = SetFlushType.Done.class)
public class SetFlushType extends SimpleCommand {
    // One byte, produced by the serializer nested in this class rather than a shared one.
    @ProtocolField(description = "", index = 0, maxLength = 1, minLength = 1, serializer = FlushTypeSerializer.class)
    private FlushType flushType;

    public SetFlushType(FlushType flushType) {
        this.flushType = flushType;
    }

    // Gives EnumSerializer FlushType with a two-entry byte table, 0x00 and 0x01, from which the
    // one-byte field is written.
    public static class FlushTypeSerializer extends EnumSerializer {
        public FlushTypeSerializer() {
            super(FlushType.class, new byte[][]{{0x00}, {0x01}});
        }
    }

    @ResponseEntity
    public static class Done extends CommandResponse {
    }
}
