/*
 * Defines the printer status query. It sends no parameters and reads a single answer byte into a
 * PrinterStatus through StatusSerializer.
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
 * Asks the printer's state (0x1B 0x46).
 */
@CommandEntity(code = {0x1B, 0x46}, response = GetStatusCommand.StatusResponse.class)
public class GetStatusCommand extends SimpleCommand {

    @ResponseEntity
    public static class StatusResponse extends com.newland.mtypex.protocol.CommandResponse {
        /**
         * The status field must be exactly one byte.
         */
        @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = StatusSerializer.class)
        private PrinterStatus status;

        public PrinterStatus getStatus() {
            return status;
        }

        /**
         * Binds EnumSerializer to PrinterStatus, so the answer byte is read as one of that enum's
         * constants.
         */
        public static class StatusSerializer extends EnumSerializer {
            public StatusSerializer() {
                super(PrinterStatus.class, new byte[][]{});
            }
        }
    }
}
