/*
 * The request carries no fields, so only the command code goes out. The response class parses the
 * reply in index order, serial number first.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Activates the card in the field in one step (E2 0D): its serial number and ATQA.
 */
@CommandEntity(code = {-30, 13}, responseClass = ActivateRFCardRequest.ActivateRFCardResponse.class)
public class ActivateRFCardRequest extends CommandRequest {

    @ResponseEntity
    public static class ActivateRFCardResponse extends CommandResponse {
        /**
         * Up to 10 bytes with no minimum, unlike the fixed-size ATQA after it.
         */
        @CommandField(name = "", index = 0, maxLength = 10, serializer = ByteArraySerializer.class)
        private byte[] serial;

        /**
         * Exactly two bytes, because minLength and maxLength match.
         */
        @CommandField(name = "ATQA", index = 1, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
        private byte[] atqa;

        public byte[] getSerial() {
            return serial;
        }

        public byte[] getAtqa() {
            return atqa;
        }
    }
}
