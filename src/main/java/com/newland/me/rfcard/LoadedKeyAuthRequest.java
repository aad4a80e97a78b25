/*
 * Uses the key the reader already holds, so only the key mode, the serial and the block number are
 * sent. The response declares no fields.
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

/**
 * Authenticates a Mifare block with the key loaded into the reader (E2 07).
 */
@CommandEntity(code = {-30, 7}, responseClass = LoadedKeyAuthRequest.LoadedKeyAuthResponse.class)
public class LoadedKeyAuthRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = RFKeyModeSerializer.class)
    private RFKeyMode keyMode;

    // Here the serial comes second, before the block number, unlike ExtendKeyAuthRequest, where it
    // comes last.
    @CommandField(name = "", index = 1, maxLength = 10, serializer = ByteArraySerializer.class)
    private byte[] serial;

    // The block number is sent last, in a single byte.
    @CommandField(name = "", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int blockNo;

    // The parameter order matches the wire order: mode, serial, block.
    public LoadedKeyAuthRequest(RFKeyMode keyMode, byte[] serial, int blockNo) {
        this.keyMode = keyMode;
        this.serial = serial;
        this.blockNo = blockNo;
    }

    @ResponseEntity
    public static class LoadedKeyAuthResponse extends CommandResponse {
    }
}
