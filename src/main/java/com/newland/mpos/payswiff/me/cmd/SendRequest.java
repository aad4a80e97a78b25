/*
 * Sends arbitrary bytes to the device with command 29/10 and reads back the bytes it returns. Both
 * fields are declared with a 1024-byte limit.
 */
package com.newland.mpos.payswiff.me.cmd;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {29, 10},
        responseClass = SendRequest.SendResponse.class
)
public class SendRequest extends PacketBase {
    @CommandField(
            description = "请求的任意内容",
            index = 0,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] requestContent;

    // Stores the caller's array without copying it, so changes made before serialization alter
    // what is sent.
    public SendRequest(byte[] requestContent) {
        this.requestContent = requestContent;
    }

    @ResponseEntity
    public static class SendResponse extends ResponseBase {
        public SendResponse() {
        }

        @CommandField(
                description = "回响内容",
                index = 0,
                maxLength = 1024,
                serializer = ByteArraySerializer.class
        )
        private byte[] requestContent;

        /**
         * Unlike the other fields in these responses, this one has a setter, so callers can
         * replace the echoed content after parsing.
         */
        public void setRequestContent(byte[] requestContent) {
            this.requestContent = requestContent;
        }

        public byte[] getRequestContent() {
            return this.requestContent;
        }
    }
}
