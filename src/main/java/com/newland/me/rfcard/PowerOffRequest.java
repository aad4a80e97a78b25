/*
 * Sends one byte, the delay before the field goes off; the response declares no fields.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Switches the field off after a delay in seconds (E2 02).
 */
@CommandEntity(code = {-30, 2}, responseClass = PowerOffRequest.PowerOffResponse.class)
public class PowerOffRequest extends CommandRequest {

    // One byte wide, so the delay is a small whole number of seconds.
    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int delay;

    public PowerOffRequest(int delay) {
        this.delay = delay;
    }

    @ResponseEntity
    public static class PowerOffResponse extends CommandResponse {
    }
}
