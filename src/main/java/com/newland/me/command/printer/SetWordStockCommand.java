/*
 * Defines the command that selects the character set. It sends one WordStockType value as a single
 * byte through WordStockSerializer, and its answer, Done, is empty.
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
 * Sets the character set of printed text (0x1B 0x45).
 */
@CommandEntity(code = {0x1B, 0x45}, response = SetWordStockCommand.Done.class)
public class SetWordStockCommand extends SimpleCommand {
    // This enum value is the only parameter, and it is written as exactly one byte.
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = WordStockSerializer.class)
    private WordStockType wordStock;

    public SetWordStockCommand(WordStockType wordStock) {
        this.wordStock = wordStock;
    }

    // Binds EnumSerializer to WordStockType so the field above is written as one of its codes.
    public static class WordStockSerializer extends EnumSerializer {
        public WordStockSerializer() {
            super(WordStockType.class, new byte[][]{});
        }
    }

    // Done has no fields, so there is nothing in the answer to read.
    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
