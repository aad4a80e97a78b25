/*
 * Builds the request that powers the card in one slot and reads back its answer to reset. Slot and
 * type go out as one byte each through SetICCardType's serializers; ICCardCall and ICCardPowerOff
 * send the same pair of fields.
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
 * Powers the card in a slot (0xE1 0x04); the answer is its ATR.
 */
@CommandEntity(code = {(byte) 0xE1, 0x04}, response = ICCardPowerOn.PowerOnResult.class)
public class ICCardPowerOn extends SimpleCommand {
    @ProtocolField(description = "卡槽", index = 0, maxLength = 1, minLength = 1, serializer = SetICCardType.SlotSerializer.class)
    private ICCardSlot slot;

    @ProtocolField(description = "卡类型", index = 1, maxLength = 1, minLength = 1, serializer = SetICCardType.TypeSerializer.class)
    private ICCardType type;

    public ICCardPowerOn(ICCardSlot slot, ICCardType type) {
        this.slot = slot;
        this.type = type;
    }

    @ResponseEntity
    public static class PowerOnResult extends CommandResponse {
        /**
         * Up to 200 bytes with no minimum, filled by the framework from the reply.
         */
        @ProtocolField(description = "ATR", index = 0, maxLength = 200, serializer = ByteArraySerializer.class)
        private byte[] response;

        /**
         * Returns the held array itself, not a copy.
         */
        public byte[] getResponse() {
            return response;
        }
    }
}
