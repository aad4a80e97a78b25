/*
 * Sets which card type a slot uses, and holds the two enum serializers that every IC card command
 * here reuses for its slot and type fields. Each serializer pairs an enum's constants, in
 * declaration order, with one-byte codes. Reordering either enum therefore changes what goes on
 * the wire.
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
 * Sets the kind of card a slot takes (0xE1 0x02).
 */
@CommandEntity(code = {(byte) 0xE1, 0x02}, response = SetICCardType.Done.class)
public class SetICCardType extends SimpleCommand {
    @ProtocolField(description = "卡槽", index = 0, maxLength = 1, minLength = 1, serializer = SlotSerializer.class)
    private ICCardSlot slot;

    @ProtocolField(description = "卡类型", index = 1, maxLength = 1, minLength = 1, serializer = TypeSerializer.class)
    private ICCardType type;

    public SetICCardType(ICCardSlot slot, ICCardType type) {
        this.slot = slot;
        this.type = type;
    }

    @ResponseEntity
    public static class Done extends CommandResponse {
    }

    /** Slot codes 00..05 in the order of ICCardSlot. */
    public static class SlotSerializer extends EnumSerializer {
        public SlotSerializer() {
            // Row i is the code for the ICCardSlot constant with ordinal i, so the first constant
            // is sent as 00 and the sixth as 05.
            super(ICCardSlot.class, new byte[][]{{0x00}, {0x01}, {0x02}, {0x03}, {0x04}, {0x05}});
        }
    }

    /** Card type codes 00, 06..0B in the order of ICCardType. */
    public static class TypeSerializer extends EnumSerializer {
        public TypeSerializer() {
            // The first ICCardType constant is sent as 00, and the rest jump to 06 and upward. For
            // example, the third constant goes out as 07 and the seventh as 0B.
            super(ICCardType.class, new byte[][]{{0x00}, {0x06}, {0x07}, {0x08}, {0x09}, {0x0a}, {0x0b}});
        }
    }
}
