/*
 * Flashes lights using the same bit mask as LightControlCommand, followed by on and off times in
 * milliseconds. Each time is written in two bytes. The one-colour constructor wraps its colour in
 * an array and delegates, so both constructors build the mask the same way.
 */
package com.newland.me.command.light;

import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.protocol.serializer.ShortSerializer;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * Flashes lights with an on and an off time in milliseconds (0x1D 0x03).
 */
@CommandEntity(code = {0x1D, 0x03}, response = LightOperateCommand.Done.class)
public class LightOperateCommand extends SimpleCommand {
    @CommandField(name = "指示灯", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte lights;

    // Held as an int but written in two bytes by ShortSerializer. Only values that fit in two
    // bytes can be sent unchanged.
    @CommandField(name = "亮时间", index = 1, maxLen = 2, minLen = 2, serializer = ShortSerializer.class)
    private int onMillis;

    @CommandField(name = "灭时间", index = 2, maxLen = 2, minLen = 2, serializer = ShortSerializer.class)
    private int offMillis;

    public LightOperateCommand(LightType color, int onMillis, int offMillis) {
        // Wraps the single colour in an array. A null colour therefore reaches mask as a null
        // element and throws there.
        this(new LightType[]{color}, onMillis, offMillis);
    }

    public LightOperateCommand(LightType[] colors, int onMillis, int offMillis) {
        // Delegates to the package-private mask so the bit order matches LightControlCommand. For
        // example, ordinal 1 gives 0x02.
        this.lights = LightControlCommand.mask(colors);
        this.onMillis = onMillis;
        this.offMillis = offMillis;
    }

    @ResponseEntity
    public static class Done extends com.newland.mtypex.protocol.CommandResponse {
    }
}
