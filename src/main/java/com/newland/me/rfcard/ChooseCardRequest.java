/*
 * Sends a card serial number of up to 10 bytes to select that card; the response declares no
 * fields of its own.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Selects the Mifare card with this serial number (E2 04).
 */
@CommandEntity(code = {-30, 4}, responseClass = ChooseCardRequest.ChooseCardResponse.class)
public class ChooseCardRequest extends CommandRequest {

    // Same length rule as the serial the power-on and activate responses return, so one of those
    // can be passed straight in.
    @CommandField(name = "", index = 0, maxLength = 10, serializer = ByteArraySerializer.class)
    private byte[] serial;

    public ChooseCardRequest(byte[] serial) {
        this.serial = serial;
    }

    @ResponseEntity
    public static class ChooseCardResponse extends CommandResponse {
    }
}
