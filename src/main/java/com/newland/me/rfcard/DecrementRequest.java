/*
 * Sends a one-byte block number followed by exactly four value bytes; the response declares no
 * fields of its own.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * Takes a 4-byte value off a Mifare value block (E2 0C).
 */
@CommandEntity(code = {-30, 12}, responseClass = DecrementRequest.DecrementResponse.class)
public class DecrementRequest extends CommandRequest {

    // Sent in a single byte, ahead of the value.
    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int blockNo;

    // minLength equals maxLength, so the value must be exactly four bytes; their order is whatever
    // the caller puts in the array.
    @CommandField(name = "Data", index = 1, maxLength = 4, minLength = 4, serializer = ByteArraySerializer.class)
    private byte[] data;

    public DecrementRequest(int blockNo, byte[] data) {
        this.blockNo = blockNo;
        this.data = data;
    }

    @ResponseEntity
    public static class DecrementResponse extends CommandResponse {
    }
}
