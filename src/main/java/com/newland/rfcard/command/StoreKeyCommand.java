/*
 * Stores an RF card key on the reader by sending a key mode, a one-byte key index and a six-byte
 * key. The mode and index use the same layout as LoadKeyCommand. All three values are taken from
 * the constructor as given, and the reply type declares no fields of its own.
 */
package com.newland.rfcard.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.device.serializer.RfKeyModeSerializer;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) 0xE2, (byte) 0x05}, responseClass = StoreKeyCommand.RfKeyStoreResponse.class)
public class StoreKeyCommand extends BaseCommand {

    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = RfKeyModeSerializer.class)
    private RFKeyMode keyMode;

    @InstructionField(description = "", index = 1, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int keyIndex;

    // Exactly six bytes. The constructor stores the caller's array itself, without copying or a
    // length check.
    @InstructionField(description = "", index = 2, maxLen = 6, minLen = 6, serializer = ByteArraySerializer.class)
    private byte[] key;

    public StoreKeyCommand(RFKeyMode keyMode, int keyIndex, byte[] key) {
        this.keyMode = keyMode;
        this.keyIndex = keyIndex;
        this.key = key;
    }

    @ResponseEntity
    public static class RfKeyStoreResponse extends CommandResponse {
    }


}
