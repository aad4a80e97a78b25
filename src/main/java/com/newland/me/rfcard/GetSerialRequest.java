/*
 * Defines a command with no request fields that asks the RF card module for a card serial. The
 * reply is one byte array of up to 200 bytes, read through getSerial.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * The first value of the code pair, -30, is shared by every RF card command in this package; only
 * the second value differs.
 */
@CommandEntity(code = {-30,17},responseClass = GetSerialRequest.GetSerialResponse.class)
public class GetSerialRequest extends CommandRequest{

    @ResponseEntity
    public static class GetSerialResponse extends CommandResponse {
        @CommandField(name = "", index = 0, maxLength = 200, serializer = ByteArraySerializer.class)
        private byte[] serial;

        public byte[] getSerial() {
            return serial;
        }
    }
}
