/*
 * Builds one step of an application or firmware transfer under command 0x1D, 0x9, carrying a
 * request state and an optional content chunk. FirmwareState names the three phases, and the
 * constructor turns the phase into a state value before copying the chunk. The response reports a
 * status, a two-byte code and a 20-byte hash.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

@CommandDefinition(code = {0x1D, 0x9}, response = FirmwareStepRequest.FirmwareStepResponse.class)
public class FirmwareStepRequest extends CommandRequest {

    // Also used by FirmwareChunkRequest to choose its request state.
    public static enum FirmwareState {
        START,
        UPDATING,
        END
    }

    @CommandField(name = "请求状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int requestState;

    @CommandField(name = "应用/固件内容", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] content;

    // The offset selects where copying starts in data.
    public FirmwareStepRequest(FirmwareState state, byte[] data, int offset, int length) {

        // START, UPDATING and END become 0x1, 0x2 and 0x3; a null state makes the switch itself
        // throw NullPointerException.
        switch (state) {
            case START:
                this.requestState = 0x1;
                break;
            case UPDATING:
                this.requestState = 0x2;
                break;
            case END:
                this.requestState = 0x3;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + this.requestState);
        }

        // With no data, a negative offset or a non-positive length, content stays null and only
        // the state is sent.
        if (data == null || offset < 0 || length <= 0) {
            return;
        }

        // Copies length bytes of data from offset into a new array, so later changes to data do not
        // affect it.
        this.content = new byte[length];
        // Example: offset 1024 and length 512 copy data[1024] through data[1535]; offset plus
        // length beyond data.length makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(data, offset, this.content, 0, length);
    }

    @ResponseEntity
    public static class FirmwareStepResponse extends CommandResponse {

        @CommandField(name = "响应状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int state;

        @CommandField(name = "响应码", index = 1, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
        private String code;

        @CommandField(name = "哈希值", index = 2, maxLength = 20, minLength = 20, serializer = ByteArraySerializer.class)
        private byte[] hash;

        /**
         * The getters return the decoded fields; the hash array is returned itself.
         */
        public int getState() {
            return state;
        }

        public String getCode() {
            return code;
        }

        public byte[] getHash() {
            return hash;
        }

    }

}
