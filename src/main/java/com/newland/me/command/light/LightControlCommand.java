/*
 * Sends an operation byte and a one-byte light mask. The mask is built from LightType values by
 * mask, which LightOperateCommand reuses so both commands share the same bit layout. The reply has
 * no fields.
 */
package com.newland.me.command.light;

import com.newland.me.a.serializer.ByteSerializer;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * Turns lights off (00), on (01) or blinking (02) (0x1D 0x02); the lights as a bit mask.
 */
@CommandEntity(code = {0x1D, 0x02}, response = LightControlCommand.Done.class)
public class LightControlCommand extends SimpleCommand {
    // The raw operation byte is passed through unchecked: 00 for off, 01 for on, 02 for blinking.
    @CommandField(name = "操作", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte operation;

    @CommandField(name = "指示灯", index = 1, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte lights;

    public LightControlCommand(byte operation, LightType[] colors) {
        this.operation = operation;
        this.lights = mask(colors);
    }

    // Sets one bit per light at its ordinal and ORs the bits together. For example, ordinals 0 and
    // 2 give 0b101, which is 5. Duplicates change nothing, and a null array gives 0. A null
    // element throws, and bits from ordinal 8 upward are dropped by the byte cast.
    static byte mask(LightType[] colors) {
        int m = 0;
        if (colors != null) {
            for (LightType c : colors) {
                m |= 1 << c.ordinal();
            }
        }
        return (byte) m;
    }

    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
