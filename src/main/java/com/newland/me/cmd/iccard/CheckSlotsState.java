/*
 * Queries every IC card slot at once and turns the eight-byte answer into a map from slot to
 * state. The request has no fields; the framework fills states from the reply, and getSlotsState
 * reads it afterwards.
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
 * Asks the state of every slot (0xE1 0x01): one byte a slot, 00 empty, 01 card, 02 powered.
 */
@CommandEntity(code = {(byte) 0xE1, 0x01}, response = CheckSlotsState.SlotsStateResult.class)
public class CheckSlotsState extends SimpleCommand {

    @ResponseEntity
    public static class SlotsStateResult extends CommandResponse {
        @ProtocolField(description = "卡槽状态", index = 0, maxLength = 8, minLength = 8, serializer = ByteArraySerializer.class)
        private byte[] states;

        public Map<ICCardSlot, ICCardSlotState> getSlotsState() {
            Map<ICCardSlot, ICCardSlotState> map = new EnumMap<ICCardSlot, ICCardSlotState>(ICCardSlot.class);
            for (ICCardSlot slot : ICCardSlot.values()) {
                // Byte i belongs to the slot whose ordinal is i; for example states[2] is the
                // state of the third ICCardSlot constant.
                int s = states[slot.ordinal()];
                // Bytes outside the ICCardSlotState range are skipped, including those above 0x7F,
                // which are negative once read as a Java byte. Such a slot is left out of the map
                // instead of being given a wrong state.
                if (s >= 0 && s < ICCardSlotState.values().length) {
                    map.put(slot, ICCardSlotState.values()[s]);
                }
            }
            return map;
        }
    }
}
