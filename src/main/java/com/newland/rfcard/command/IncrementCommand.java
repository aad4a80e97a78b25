/*
 * Sends an increment request for one RF card block: a one-byte block number followed by exactly
 * four bytes of data. The reply type BlockDataResponse declares no fields of its own, so only what
 * CommandResponse itself carries is available.
 */
package com.newland.rfcard.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) 0xE2, (byte) 0x0B}, responseClass = IncrementCommand.BlockDataResponse.class)
public class IncrementCommand extends BaseCommand {

    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int blockNo;

    @InstructionField(description = "Data", index = 1, maxLen = 4, minLen = 4, serializer = ByteArraySerializer.class)
    private byte[] data;


    @ResponseEntity
    public static class BlockDataResponse extends CommandResponse {

    }

    // The data array is kept by reference and must be four bytes long to match the field's fixed
    // length; the constructor does not check this.
    public IncrementCommand(int blockNo, byte[] data) {
        this.blockNo = blockNo;
        this.data = data;
    }

}
