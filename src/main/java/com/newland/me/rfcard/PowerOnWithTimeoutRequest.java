/*
 * Sends the card-type mask built by PowerOnRequest.mask, a two-byte wait and a device number
 * string of up to 20. The response inherits all of PowerOnResponse's fields.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.protocol.serializer.ShortSerializer;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Power-on of the plain reader (E2 0E): the kinds of card (mask as in PowerOnRequest), the wait in
 * seconds and the reader's device number; the answer as PowerOnRequest's.
 */
@CommandEntity(code = {-30, 14}, responseClass = PowerOnWithTimeoutRequest.PowerOnWithTimeoutResponse.class)
public class PowerOnWithTimeoutRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte cardTypes;

    @CommandField(name = "", index = 1, maxLength = 2, minLength = 2, serializer = ShortSerializer.class)
    private int timeout;

    // Only the single-type constructor sets it; the array constructor leaves it null.
    @CommandField(name = "", index = 2, maxLength = 20, serializer = StringSerializer.class)
    private String deviceNo;

    public PowerOnWithTimeoutRequest(RFCardType cardType, int timeout, String deviceNo) {
        // The single type is wrapped in a one-element array, so the same mask rule applies.
        this.cardTypes = PowerOnRequest.mask(new RFCardType[]{cardType});
        this.timeout = timeout;
        this.deviceNo = deviceNo;
    }

    public PowerOnWithTimeoutRequest(RFCardType[] cardTypes, int timeout) {
        this.cardTypes = PowerOnRequest.mask(cardTypes);
        this.timeout = timeout;
    }

    @ResponseEntity
    public static class PowerOnWithTimeoutResponse extends PowerOnRequest.PowerOnResponse {
    }
}
