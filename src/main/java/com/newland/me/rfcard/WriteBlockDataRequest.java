/*
 * Writes one RF card block: a one-byte block number followed by exactly sixteen bytes of data,
 * with a response that declares no fields.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = {-30,10},responseClass = WriteBlockDataRequest.WriteBlockDataResponse.class)
public class WriteBlockDataRequest extends CommandRequest{

    @CommandField(name = "",index=0,maxLength = 1,minLength=1,serializer=IntegerSerializer.class)
    private int blockNo;

    // min and max are both 16, so the data is declared as exactly sixteen bytes, whereas
    // WriteBlockRequest declares four.
    @CommandField(name="Data",index=1,maxLength=16,minLength=16,serializer=ByteArraySerializer.class)
    private byte[] data;

    // Arguments are stored as given; the data array is kept by reference and its length is not
    // checked here.
    public WriteBlockDataRequest(int blockNo, byte[] data) {
        this.blockNo = blockNo;
        this.data = data;
    }

    @ResponseEntity
    public static class WriteBlockDataResponse extends CommandResponse{
    }
}
