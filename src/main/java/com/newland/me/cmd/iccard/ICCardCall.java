/*
 * Wraps one command APDU for the card in a given slot into a request and exposes the card's reply
 * bytes. Fields go out in index order: slot code, card type code, then the APDU. The slot and type
 * codes come from the shared serializers in SetICCardType, so every command here that addresses a
 * card encodes them the same way.
 */
package com.newland.me.cmd.iccard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.serializer.EnumSerializer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Sends a command APDU to the card in a slot (0xE1 0x05); the answer is its response APDU.
 */
@CommandEntity(code = {(byte) 0xE1, 0x05}, response = ICCardCall.CallResult.class)
public class ICCardCall extends SimpleCommand {
    @ProtocolField(description = "卡槽", index = 0, maxLength = 1, minLength = 1, serializer = SetICCardType.SlotSerializer.class)
    private ICCardSlot slot;

    @ProtocolField(description = "卡类型", index = 1, maxLength = 1, minLength = 1, serializer = SetICCardType.TypeSerializer.class)
    private ICCardType type;

    // Takes the rest of the request, up to 1024 bytes, with no minimum length.
    @ProtocolField(description = "数据", index = 2, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] request;

    public ICCardCall(ICCardSlot slot, ICCardType type, byte[] request) {
        this.slot = slot;
        this.type = type;
        this.request = request;
    }

    @ResponseEntity
    public static class CallResult extends CommandResponse {
        @ProtocolField(description = "应答数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] response;

        /**
         * Returns the held array itself rather than a copy, so changes made by the caller show in
         * this response.
         */
        public byte[] getResponse() {
            return response;
        }
    }
}
