/*
 * Reads one RF card data block: the request is a one-byte block number, and the reply
 * ReadDataBlockResponse returns exactly 16 bytes of block data.
 */
package com.newland.rfcard.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) 0xE2, (byte) 0x09}, responseClass = ReadDataBlockCommand.ReadDataBlockResponse.class)
public class ReadDataBlockCommand extends BaseCommand {

    // Block number, sent in a single byte through IntegerSerializer and stored unchecked by the
    // constructor.
    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int blockNo;

    @ResponseEntity
    public static class ReadDataBlockResponse extends CommandResponse {

        /**
         * Fixed at 16 bytes, the same size that WriteDataBlockCommand requires for its data.
         */
        @InstructionField(description = "Data", index = 0, maxLen = 16, minLen = 16, serializer = ByteArraySerializer.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }

    public ReadDataBlockCommand(int blockNo) {
        this.blockNo = blockNo;
    }

}
