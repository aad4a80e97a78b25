/*
 * Sends the end state of an EMV flow to the device as one byte, together with the working mode; no
 * fields are read from the reply.
 */
package com.newland.me.emv2;

import com.newland.me.a.serializer.ByteSerializer;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.message.CommandEntity;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.ResponseEntity;

@CommandEntity(code = {28, 7},responseClass = EndStateRequest.EndStateResponse.class)
public class EndStateRequest extends AbstractCommand {

    @CommandField(name = "结束状态",index = 0,maxLength = 1,fixedLength = 1,serializer = ByteSerializer.class)
    private byte endState;

    @CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkRequest.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    public EndStateRequest(EmvWorkingMode emvAlgorithmType,byte endState) {
        // Stores the byte as given, for callers that need a value other than 0 or 1.
        this.endState = endState;
        this.emvAlgorithmType = emvAlgorithmType;
    }

    public EndStateRequest(EmvWorkingMode emvAlgorithmType,boolean isEnd) {
        // Inverts the flag: isEnd true is sent as 0 and false as 1, so new EndStateRequest(mode,
        // true) puts 0x00 in endState.
        this.endState = (byte)(!isEnd?1:0);
        this.emvAlgorithmType = emvAlgorithmType;
    }

    // Declares no fields, so nothing is decoded from the reply.
    @ResponseEntity
    public static final class EndStateResponse extends CommandResponse {

    }
}
