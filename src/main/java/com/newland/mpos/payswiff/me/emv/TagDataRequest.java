/*
 * Sends EMV tag bytes that the caller has already prepared as command 1C 03; the paired response
 * defines no fields.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 下发EMV标签数据
 */
@Command(code = {
        (byte) 0x1C, (byte) 0x03
}, response = TagDataRequest.TagDataResponse.class)
public class TagDataRequest extends PacketBase {

    @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "标签数据")
    private byte[] tagData;

    // No encoding is applied here, so tagData must already be in its final byte form and fit the
    // 1024-byte field.
    public TagDataRequest(byte[] tagData) {
        this.tagData = tagData;
    }

    @Response
    public static final class TagDataResponse extends CommandResponse {
    }
}
