/*
 * Defines the printer reset command. It has no fields to set before sending and expects an empty
 * answer.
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
 * Resets the printer's settings (0x1B 0x40).
 */
@CommandEntity(code = {0x1B, 0x40}, response = PrinterInitCommand.Done.class)
public class PrinterInitCommand extends SimpleCommand {

    // Done has no fields, so the answer only confirms that the command was answered.
    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
