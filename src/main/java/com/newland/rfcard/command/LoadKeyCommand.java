/*
 * Tells the reader to load an RF card key, sending a one-byte key mode through RfKeyModeSerializer
 * and a one-byte key index. Both values come from the constructor unchanged, and they use the same
 * mode and index layout as StoreKeyCommand. The reply type declares no fields of its own.
 */
package com.newland.rfcard.command;

import com.newland.device.serializer.IntegerSerializer;
import com.newland.device.serializer.RfKeyModeSerializer;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) 0xE2, (byte) 0x06}, responseClass = LoadKeyCommand.RfKeyModeResponse.class)
public class LoadKeyCommand extends BaseCommand {

    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = RfKeyModeSerializer.class)
    private RFKeyMode keyMode;

    @InstructionField(description = "", index = 1, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int keyIndex;

    public LoadKeyCommand(RFKeyMode keyMode, int keyIndex) {
        this.keyMode = keyMode;
        this.keyIndex = keyIndex;
    }

    @ResponseEntity
    public static class RfKeyModeResponse extends CommandResponse {
    }


}
