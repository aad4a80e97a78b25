/*
 * Sends the key mode, a six-byte key, the block number and the card serial, in that index order,
 * to authenticate a block. The response declares no fields.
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
 * Authenticates a Mifare block with a key given in the command (E2 08).
 */
@CommandEntity(code = {-30, 8}, responseClass = ExtendKeyAuthRequest.ExtendKeyAuthResponse.class)
public class ExtendKeyAuthRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = RFKeyModeSerializer.class)
    private RFKeyMode keyMode;

    // The key must be exactly six bytes long, because minLength and maxLength are both 6.
    @CommandField(name = "", index = 1, maxLength = 6, minLength = 6, serializer = ByteArraySerializer.class)
    private byte[] password;

    // Here the block number comes before the serial, the reverse of LoadedKeyAuthRequest, so the
    // two requests cannot share a field layout.
    @CommandField(name = "", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int blockNo;

    // Serial of up to 10 bytes, as the power-on or activate responses return it.
    @CommandField(name = "", index = 3, maxLength = 10, serializer = ByteArraySerializer.class)
    private byte[] serial;

    public ExtendKeyAuthRequest(RFKeyMode keyMode, byte[] password, int blockNo, byte[] serial) {
        this.keyMode = keyMode;
        this.password = password;
        this.blockNo = blockNo;
        this.serial = serial;
    }

    @ResponseEntity
    public static class ExtendKeyAuthResponse extends CommandResponse {
    }
}
