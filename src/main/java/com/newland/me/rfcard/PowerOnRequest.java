/*
 * Builds the card-type mask from RFCardType values and sends it with a two-byte timeout and a
 * one-byte level. The response gives the serial, the ATQA and the ATS, in that order.
 * PowerOnWithTimeoutRequest shares mask, so both requests turn the same card types into the same
 * bits. The code bytes -30 and 1 are E2 01 written as signed Java bytes.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.protocol.serializer.ShortSerializer;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Waits for a card of the kinds asked (mask: 01 type A, 02 type B, 04 Mifare One) to come into
 * the field for some seconds and powers it on (E2 01): its serial number, ATQA and ATS.
 */
@CommandEntity(code = {-30, 1}, responseClass = PowerOnRequest.PowerOnResponse.class)
public class PowerOnRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte cardTypes;

    @CommandField(name = "", index = 1, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
    private int timeout;

    @CommandField(name = "", index = 2, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte level;

    public PowerOnRequest(RFCardType cardType, int timeout) {
        // The single-type form sends level 0.
        this(new RFCardType[]{cardType}, timeout, (byte) 0);
    }

    public PowerOnRequest(RFCardType[] cardTypes, int timeout, byte level) {
        this.cardTypes = mask(cardTypes);
        this.timeout = timeout;
        this.level = level;
    }

    // Sets bit n for the type with ordinal n: ordinals 0 and 2 give 0x05. A repeated type changes
    // nothing, an empty array gives 0, and an ordinal of 8 or more is lost in the byte cast.
    static byte mask(RFCardType[] cardTypes) {
        int m = 0;
        for (RFCardType t : cardTypes) {
            m |= 1 << t.ordinal();
        }
        return (byte) m;
    }

    @ResponseEntity
    public static class PowerOnResponse extends CommandResponse {
        @CommandField(name = "", index = 0, maxLength = 10, serializer = ByteArraySerializer.class)
        private byte[] serial;

        @CommandField(name = "ATQA", index = 1, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
        private byte[] atqa;

        /**
         * Up to 256 bytes, with no minimum.
         */
        @CommandField(name = "ATS", index = 2, maxLength = 256, serializer = ByteArraySerializer.class)
        private byte[] ats;

        public byte[] getSerial() {
            return serial;
        }

        public byte[] getAtqa() {
            return atqa;
        }

        public byte[] getAts() {
            return ats;
        }
    }
}
