/*
 * Sends a request with no fields of its own and reads back up to 200 bytes of serial data in
 * PreventConflictResponse.
 */
package com.newland.rfcard.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) 0xE2, (byte) 0x11}, responseClass = PreventConflictCommand.PreventConflictResponse.class)
public class PreventConflictCommand extends BaseCommand {

    @ResponseEntity
    public static class PreventConflictResponse extends CommandResponse {

        /**
         * No minLen is set, so the serial's length depends on the reply, up to 200 bytes.
         */
        @InstructionField(description = "", index = 0, maxLen = 200, serializer = ByteArraySerializer.class)
        private byte[] serial;

        public byte[] getSerial() {
            return serial;
        }
    }
}
