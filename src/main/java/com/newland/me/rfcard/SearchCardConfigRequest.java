/*
 * Sends a card-search configuration whose values are fixed by initializers, because no constructor
 * sets them: a one-byte search count of 3 and a two-byte interval of 100. The response declares no
 * fields.
 */
package com.newland.me.rfcard;

import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.protocol.serializer.ShortSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code={-30,20},responseClass=SearchCardConfigRequest.SearchCardConfigResponse.class)
public class SearchCardConfigRequest extends CommandRequest{

    @CommandField(name="",index=0,maxLength=1,minLength=1,serializer= IntegerSerializer.class)
    private int rfSearchTimes=3;

    // Held as an int but declared two bytes wide and written with ShortSerializer.
    @CommandField(name="寻卡间隔时间",index=1,maxLength=2,minLength=2,serializer=ShortSerializer.class)
    private int intervalTime=100;

    @ResponseEntity
    public static class SearchCardConfigResponse extends CommandResponse {

    }
}
