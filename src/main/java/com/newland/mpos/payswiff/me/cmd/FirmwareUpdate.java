/*
 * Builds one step of a firmware or application download, command 29/9. Each request carries a
 * one-byte state (1 start, 2 updating, 3 end) and an optional chunk copied from a caller buffer,
 * with a declared limit of 1024 bytes. An image larger than that can be sent by calling the
 * constructor once per chunk with a moving offset. The response reports a state, a two-character
 * code and a 20-byte hash.
 */
package com.newland.mpos.payswiff.me.cmd;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {29, 9},
        responseClass = FirmwareUpdate.FirmwareUpdateResponse.class
)
public class FirmwareUpdate extends PacketBase {
    // One-byte state, filled only from the UpdateState mapping in the constructor.
    @CommandField(
            description = "请求状态",
            index = 0,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int requestState;
    // No minLength is set, so the chunk may be absent. When present it is a copy, so the caller's
    // buffer can be reused once the packet is built.
    @CommandField(
            description = "应用/固件内容",
            index = 1,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] content;

    public FirmwareUpdate(FirmwareUpdate.UpdateState updateState, byte[] content, int offset, int length) {
        // A null updateState fails here with a NullPointerException, as switching on a null enum
        // does in Java.
        switch(updateState) {
            case START:
                this.requestState = 1;
                break;
            case UPDATING:
                this.requestState = 2;
                break;
            case END:
                this.requestState = 3;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + this.requestState);
        }

        // With no content, a negative offset or a non-positive length, content stays null. The copy
        // starts at offset, and a range beyond the buffer throws.
        if (content != null && offset >= 0 && length > 0) {
            // Example: a 3000-byte image sent with offset 2048 and length 952 gives a 952-byte
            // content array holding source bytes 2048 to 2999.
            this.content = new byte[length];
            // The chunk is taken from the given offset of the buffer
            System.arraycopy(content, offset, this.content, 0, length);
        }

    }

    public static enum UpdateState {
        START,
        UPDATING,
        END;

        private UpdateState() {
        }
    }

    @ResponseEntity
    public static class FirmwareUpdateResponse extends ResponseBase {
        @CommandField(
                description = "响应状态",
                index = 0,
                maxLength = 1,
                minLength = 1,
                serializer = IntegerSerializer.class
        )
        private int state;
        @CommandField(
                description = "响应码",
                index = 1,
                maxLength = 2,
                minLength = 2,
                serializer = StringSerializer.class
        )
        private String code;
        /**
         * Fixed 20-byte hash read from the response.
         */
        @CommandField(
                description = "哈希值",
                index = 2,
                maxLength = 20,
                minLength = 20,
                serializer = ByteArraySerializer.class
        )
        private byte[] hash;

        public FirmwareUpdateResponse() {
        }

        public int getState() {
            return this.state;
        }

        public String getCode() {
            return this.code;
        }

        /**
         * Returns the internal array itself, so changes made by the caller alter this response.
         */
        public byte[] getHash() {
            return this.hash;
        }
    }
}
