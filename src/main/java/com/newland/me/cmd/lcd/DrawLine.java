/*
 * Turns a PicLine into the draw-line request. The start and end points become four two-byte
 * coordinates in the order x1, y1, x2, y2, followed by a two-byte colour. The field indexes fix
 * that wire order, so renumbering them changes the bytes the reader parses.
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
 * Draws a line between two points in a colour (0xA1 0x08).
 */
@CommandEntity(code = {(byte) 0xA1, 0x08}, response = DrawLine.Done.class)
public class DrawLine extends SimpleCommand {
    // Start point comes from getPoint(); each coordinate is two bytes, so it must fit in sixteen
    // bits.
    @ProtocolField(description = "", index = 0, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int x1;

    @ProtocolField(description = "", index = 1, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int y1;

    @ProtocolField(description = "", index = 2, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int x2;

    @ProtocolField(description = "", index = 3, maxLength = 2, minLength = 2, serializer = com.newland.me.protocol.serializer.ShortSerializer.class)
    private int y2;

    // Last field, sent after both points as two bytes through ColorSerializer.
    @ProtocolField(description = "", index = 4, maxLength = 2, minLength = 2, serializer = ColorSerializer.class)
    private Color color;

    // Reads the start from getPoint() and the end from getEnd(). For a line from (10,20) to
    // (100,20), the coordinate fields are 10, 20, 100, 20. line and both of its points must be
    // non-null.
    public DrawLine(PicLine line) {
        this.x1 = line.getPoint().getX();
        this.y1 = line.getPoint().getY();
        this.x2 = line.getEnd().getX();
        this.y2 = line.getEnd().getY();
        this.color = line.getColor();
    }

    @ResponseEntity
    public static class Done extends CommandResponse {
    }
}
