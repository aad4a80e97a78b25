/*
 * Selects the key mode and key index for RF card access by sending two one-byte fields: the mode,
 * encoded by RFKeyModeSerializer, and the index. This is the layout of LoadRfKeyRequest's first
 * two fields without the six-byte key. The response declares no fields.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.RFKeyModeSerializer;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {-30, 6}, responseClass = SelectRfKeyModeRequest.SelectRfKeyModeResponse.class)
public class SelectRfKeyModeRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = RFKeyModeSerializer.class)
    private RFKeyMode keyMode;

    @CommandField(name = "", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;


    // Both arguments are stored as given; a null keyMode is not rejected here.
    public SelectRfKeyModeRequest(RFKeyMode keyMode, int keyIndex) {
        this.keyMode = keyMode;
        this.keyIndex = keyIndex;
    }

    @ResponseEntity
    public static class SelectRfKeyModeResponse extends CommandResponse {
    }
}
