/*
 * Tells the device that an EMV transaction has ended by sending one status byte under command
 * 0x1C, 0x7; the reply carries no fields.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteSerializer;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

/**
 * @ClassName: TransEndRequest <br>
 * @Description: EMV交易结束请求对象 <br>
 */
@CommandDefinition(code = {0x1C, 0x7}, response = TransEndRequest.TransEndResponse.class)
public class TransEndRequest extends CommandRequest {

    @ResponseEntity
    public static final class TransEndResponse extends CommandResponse {
    }

    // Sends the given byte unchanged; unlike the boolean form, it is not limited to 0 or 1.
    public TransEndRequest(byte endState) {
        this.endState = endState;
    }

    public TransEndRequest(boolean result) {
        // true对应0，false对应1
        this.endState = (byte) (result ? 0 : 1);
    }

    // Serialized as exactly one byte by ByteSerializer.
    @CommandField(name = "结束状态", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte endState;
}
