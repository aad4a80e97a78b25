/*
 * Sends the 0xF1 0x04 command, carrying one CSN string as its only declared field with maxLen
 * 1024. StringSerializer encodes it with the platform default charset. The response type declares
 * no fields of its own, so only what ResponseBase holds comes back.
 */
package com.newland.mpos.payswiff.me.device;

import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.command.PacketBase;
import com.newland.mpos.payswiff.mtypex.packet.CommandEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketField;
import com.newland.mpos.payswiff.mtypex.packet.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.ResponseEntity;

@CommandEntity(
    code = {(byte)0xF1, (byte)0x04},
    response = CsnRequest.CsnRequestData.class
)
public class CsnRequest extends PacketBase {

    public CsnRequest(String csn){

        this.csn = csn;
    }

    @PacketField(
            serializer = StringSerializer.class,
            index = 0,
            maxLen = 1024,
            description = ""
    )
    private String csn;

    @ResponseEntity
    public static class CsnRequestData extends ResponseBase {


    }
}
