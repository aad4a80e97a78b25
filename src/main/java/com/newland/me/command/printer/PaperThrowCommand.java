/*
 * Defines the paper feed command. It sends a ThrowType byte and then a one-byte distance in that
 * type's unit, and its answer, Done, is empty.
 */
package com.newland.me.command.printer;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.printer.*;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Feeds paper by lines or dots (0x1B 0x42).
 */
@CommandEntity(code = {0x1B, 0x42}, response = PaperThrowCommand.Done.class)
public class PaperThrowCommand extends SimpleCommand {
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = ThrowTypeSerializer.class)
    private ThrowType throwType;

    // The distance is declared as a single byte, so larger values do not fit the field.
    @CommandField(name = "", index = 1, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int distance;

    // Both values are stored as given, and throwType is not checked for null here.
    public PaperThrowCommand(ThrowType throwType, int distance) {
        this.throwType = throwType;
        this.distance = distance;
    }

    // Binds EnumSerializer to ThrowType so the first field is written as one of its codes.
    public static class ThrowTypeSerializer extends EnumSerializer {
        public ThrowTypeSerializer() {
            super(ThrowType.class, new byte[][]{});
        }
    }

    // Done has no fields, so there is nothing in it to read.
    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
