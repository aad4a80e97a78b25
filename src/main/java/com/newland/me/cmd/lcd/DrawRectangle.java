/*
 * Turns a PicRectangle into the draw-rectangle request: corner, width, height and colour as
 * two-byte fields, then one byte for whether to fill it. The reader gets a size rather than a
 * second corner, unlike DrawLine, which sends both end points.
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
 * Draws a rectangle, outlined or filled (0xA1 0x09).
 */
@CommandEntity(code = {(byte) 0xA1, 0x09}, response = DrawRectangle.Done.class)
public class DrawRectangle extends SimpleCommand {
    // Top-left corner, taken from rect.getPoint(), with two bytes for each coordinate.
    @ProtocolField(description = "", index = 0, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int x;

    @ProtocolField(description = "", index = 1, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int y;

    // A size, not an end coordinate: a 30 by 20 rectangle at (10,5) is sent as 10, 5, 30, 20.
    @ProtocolField(description = "", index = 2, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int width;

    @ProtocolField(description = "", index = 3, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int height;

    @ProtocolField(description = "", index = 4, maxLength = 2, minLength = 2, serializer = ColorSerializer.class)
    private Color color;

    // One byte at the end; BooleanSerializer decides which byte stands for true and which for
    // false.
    @ProtocolField(description = "", index = 5, maxLength = 1, minLength = 1, serializer = BooleanSerializer.class)
    private boolean filled;

    // Copies the corner, size, colour and fill flag out of rect once. rect and its point must be
    // non-null.
    public DrawRectangle(PicRectangle rect) {
        this.x = rect.getPoint().getX();
        this.y = rect.getPoint().getY();
        this.width = rect.getWidth();
        this.height = rect.getHeight();
        this.color = rect.getColor();
        this.filled = rect.isFilled();
    }

    @ResponseEntity
    public static class Done extends CommandResponse {
    }
}
