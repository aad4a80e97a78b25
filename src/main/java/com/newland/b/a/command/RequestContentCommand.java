/*
 * Sends an arbitrary byte array with a declared limit of 4*1000. It receives a reply whose single
 * byte field has the same limit and is exposed through a getter and a setter.
 */
package com.newland.b.a.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 任意数据请求
 *
 */
@CommandPrimitive(value = { 0x1D, 0x0A }, res = RequestContentCommand.RequestContentResponse.class)
public class RequestContentCommand extends AbstractCommandRequest {
    // Keeps the caller's array reference as given, with no copy and no null check.
    public RequestContentCommand(byte[] rc){
    	this.requestContent=rc;
    	
    }
    @CommandField(description = "请求的任意内容",index = 0
            ,maxLength=4*1000,serializer = ByteArraySerializer.class)
    private byte[] requestContent;


    @ResponseEntity
    public static class RequestContentResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        @CommandField(description = "回响内容",index = 0
                ,maxLength=4*1000,serializer = ByteArraySerializer.class)
        private byte[] requestContent;

        /**
         * Lets the content be replaced directly on the reply object.
         */
        public void setRequestContent(byte[] requestContent) {
            this.requestContent = requestContent;
        }

        public byte[] getRequestContent() {
            return requestContent;
        }
    }

}
