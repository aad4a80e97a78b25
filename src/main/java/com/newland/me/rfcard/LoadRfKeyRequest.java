/*
 * Builds a command that loads an RF card key. It sends a one-byte key mode encoded by
 * RFKeyModeSerializer, a one-byte key index and a key of exactly six bytes. The response declares
 * no fields of its own.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.RFKeyModeSerializer;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {-30, 5}, responseClass = LoadRfKeyRequest.LoadRfKeyResponse.class)
public class LoadRfKeyRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = RFKeyModeSerializer.class)
    private RFKeyMode keyMode;

    @CommandField(name = "", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;

    // minLength and maxLength are both 6, so the key is declared as exactly six bytes.
    @CommandField(name = "", index = 2, maxLength = 6, minLength = 6, serializer = ByteArraySerializer.class)
    private byte[] key;


    // Arguments are stored as given, with no null or length check; the key array is kept by
    // reference.
    public LoadRfKeyRequest(RFKeyMode keyMode, int keyIndex, byte[] key) {
        this.keyMode = keyMode;
        this.keyIndex = keyIndex;
        this.key = key;
    }

    // Declares no fields; it exists to be named as the response class in the annotation.
    @ResponseEntity
    public static class LoadRfKeyResponse extends CommandResponse {
    }
}
