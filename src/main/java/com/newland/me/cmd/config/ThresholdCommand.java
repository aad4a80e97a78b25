/*
 * Builds the command that sets the grey threshold for bitmap printing. The framework serialises
 * the single field after the two code bytes and expects an empty acknowledgement back.
 */
package com.newland.me.cmd.config;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * Sets the grey level above which a bitmap's dots print white (0x1B 0x47).
 */
@CommandEntity(code = {0x1B, 0x47}, response = ThresholdCommand.Done.class)
public class ThresholdCommand extends SimpleCommand {
    // Exactly one byte on the wire, so the threshold must fit in one byte.
    @CommandField(name = "", index = 0, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int threshold;

    public ThresholdCommand(int threshold) {
        this.threshold = threshold;
    }

    @ResponseEntity
    public static class Done extends CommandResponse {
    }
}
