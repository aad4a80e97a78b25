/*
 * Wraps one command APDU in a request and returns the card's reply bytes through
 * ApduResponse.getData. Both directions are capped at 512 bytes.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * An APDU to the card in the field (E2 03); the card's answer with its status word comes back.
 */
@CommandEntity(code = {-30, 3}, responseClass = ApduRequest.ApduResponse.class)
public class ApduRequest extends CommandRequest {

    @CommandField(name = "APDU", index = 0, maxLength = 512, serializer = ByteArraySerializer.class)
    private byte[] apdu;

    // Keeps the caller's array rather than a copy, so changing that array before sending changes
    // what goes out.
    public ApduRequest(byte[] apdu) {
        this.apdu = apdu;
    }

    @ResponseEntity
    public static class ApduResponse extends CommandResponse {
        @CommandField(name = "Data", index = 0, maxLength = 512, serializer = ByteArraySerializer.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }
}
