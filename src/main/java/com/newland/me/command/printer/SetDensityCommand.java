/*
 * Defines the command that sets print density. It sends one integer as a single byte and is
 * answered by an empty Done.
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
 * Sets the print density (0x1B 0x44).
 */
@CommandEntity(code = {0x1B, 0x44}, response = SetDensityCommand.Done.class)
public class SetDensityCommand extends SimpleCommand {
    // Only values that fit in the one declared byte can be sent, and the constructor does not
    // check the range.
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int density;

    // The value is stored as given and is serialized only when the command is sent.
    public SetDensityCommand(int density) {
        this.density = density;
    }

    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
