/*
 * Reads one RF card block: the request sends a one-byte block number and the response returns
 * exactly sixteen bytes of block data.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {-30, 9}, responseClass = ReadBlockRequest.ReadBlockResponse.class)
public class ReadBlockRequest extends CommandRequest {

    @CommandField(name = "", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int blockNo;

    // The block number is stored as given, with no range check here.
    public ReadBlockRequest(int blockNo) {
        this.blockNo = blockNo;
    }

    @ResponseEntity
    public static class ReadBlockResponse extends CommandResponse {

        /**
         * Fixed at sixteen bytes, the same size WriteBlockDataRequest sends for a block.
         */
        @CommandField(name = "Data", index = 0, maxLength = 16, minLength = 16, serializer = ByteArraySerializer.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }
}
