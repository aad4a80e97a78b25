/*
 * Sends arbitrary bytes under command 0x1D, 0xA and reads back up to 1024 bytes of reply content;
 * both directions use a single byte-array field with no parsing.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

/**
 * @ClassName: RawContentRequest <br>
 */
@CommandDefinition(code = {0x1D, 0xA}, response = RawContentRequest.RawContentResponse.class)
public class RawContentRequest extends CommandRequest {

    /** 请求的任意内容 */
    @CommandField(name = "请求的任意内容", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] requestContent;

    public RawContentRequest(byte[] content) {
        // The array is kept by reference and sent as given.
        requestContent = content;
    }

    /**
     * @ClassName: RawContentResponse <br>
     */
    @ResponseEntity
    public static class RawContentResponse extends CommandResponse {

        /**
         * Lets the reply content be replaced after decoding, after which the getter returns the
         * new array.
         */
        public void setRequestContent(byte[] requestContent) {
            this.requestContent = requestContent;
        }

        /** 回响内容 */
        @CommandField(name = "回响内容", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] requestContent;

        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] getRequestContent() {
            return this.requestContent;
        }

    }


}
