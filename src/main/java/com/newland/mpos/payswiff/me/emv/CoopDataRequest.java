/*
 * Wraps a caller-supplied byte array as the body of command 1C 09 and hands back the byte array
 * from the paired response, with no packing or parsing on either side, so the caller both builds
 * and interprets the bytes.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 发送协商数据并取回返回数据
 */
@Command(code = {
        (byte) 0x1C, (byte) 0x09
}, response = CoopDataRequest.CoopDataResponse.class)
public class CoopDataRequest extends PacketBase {

    // Keeps the caller's array reference as passed; nothing here checks it against the 1024-byte
    // maxLength of the field.
    public CoopDataRequest(byte[] data) {
        this.data = data;
    }

    @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "协商数据")
    private byte[] data;

    
    @Response
    public static class CoopDataResponse extends CommandResponse {
        @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
                description = "返回数据")
        private byte[] data;

        /**
         * Returns the response's own array reference, not a copy.
         */
        public byte[] getData() {
            return data;
        }
    }


}
