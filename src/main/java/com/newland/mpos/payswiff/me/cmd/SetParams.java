/*
 * Writes parameter data to the device with command 29/6 as one opaque byte field of up to 1024
 * bytes. The response declares no fields.
 */
package com.newland.mpos.payswiff.me.cmd;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {29, 6},
        responseClass = SetParams.SetParamsResponse.class
)
public class SetParams extends PacketBase {
    @CommandField(
            description = "参数数据",
            index = 0,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] Params;

    // The bytes are sent exactly as given, so callers must build the whole payload themselves.
    public SetParams(byte[] params) {
        this.Params = params;
    }

    @ResponseEntity
    public static class SetParamsResponse extends ResponseBase {
        public SetParamsResponse() {
        }
    }
}
