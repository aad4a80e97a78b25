/*
 * Ends an EMV transaction on the device with command 28/7 by sending a single end-state byte.
 * Callers either pass the byte directly or have it derived from whether the online result
 * succeeded. The response declares no fields.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteSerializer;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {28, 7},
        responseClass = EndTransCommand.EndTransResponse.class
)
public class EndTransCommand extends PacketBase {
    @CommandField(
            description = "结束状态",
            index = 0,
            maxLength = 1,
            minLength = 1,
            serializer = ByteSerializer.class
    )
    private byte endState;

    // Any byte value is accepted and sent as is, so this allows states other than the two the
    // boolean constructor produces.
    public EndTransCommand(byte endState) {
        this.endState = endState;
    }

    // 0 on success, 1 otherwise
    public EndTransCommand(boolean onlineResultSuccess) {
        this.endState = (byte)(onlineResultSuccess ? 0 : 1);
    }

    @ResponseEntity
    public static final class EndTransResponse extends ResponseBase {
        public EndTransResponse() {
        }
    }
}
