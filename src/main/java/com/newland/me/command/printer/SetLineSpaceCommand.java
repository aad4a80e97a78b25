/*
 * Defines the command that sets line spacing. It sends one integer as a single byte and is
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
 * Sets the space between lines, in dots (0x1B 0x43).
 */
@CommandEntity(code = {0x1B, 0x43}, response = SetLineSpaceCommand.Done.class)
public class SetLineSpaceCommand extends SimpleCommand {
    // The spacing must fit in the single declared byte, and the constructor does not check it.
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int lineSpace;

    public SetLineSpaceCommand(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    // Done has no fields, so the answer only confirms the command.
    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
