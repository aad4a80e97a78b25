/*
 * Builds one chunk of a staged firmware or application transfer. The constructor maps the phase to
 * a request state of 1, 2 or 3 and copies a slice of the caller's buffer into the content field.
 * The reply, FirmwareChunkResponse, exposes a state, a two-character code and a 20-byte hash
 * through getters. FirmwareUpdateCommand declares the same primitive value and reuses this
 * UpdatePhase enum, but also carries an offset and a total file size.
 */
package com.newland.b.a.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 固件
 *
 */
@CommandPrimitive(value = { 0x1D, 0x09 }, res = FirmwareChunkCommand.FirmwareChunkResponse.class)
public class FirmwareChunkCommand extends AbstractCommandRequest {
    // A null phase makes the switch throw NullPointerException before anything is copied. When
    // updateContent is null or size is not positive, content stays null. Example: an updateContent
    // of 10000 bytes with start 4000 and size 4000 copies bytes 4000 to 7999.
    public FirmwareChunkCommand(UpdatePhase phase,byte[] updateContent,int start,int size){
        switch (phase){
            case START:this.requestState=1;break;
            case UPDATING:this.requestState=2;break;
            case END:this.requestState=3;break;
            default:throw new DeviceInvokeException("illegal argument!"+requestState);
        }
        // Copies size bytes of updateContent from index start; start is only checked to be
        // non-negative.
        if (null != updateContent && start >= 0 && size > 0) {
            content = new byte[size];
            System.arraycopy(updateContent, start, content, 0, size);
        }
    }
    @com.newland.mtypex.command.CommandField(description = "请求状态",index = 0,maxLength=1,minLength=1,serializer = IntegerSerializer.class)
    private int requestState;
    // Declared with maxLength 4*1000 = 4000 and no minLength, so a chunk larger than 4000 bytes
    // goes past the declared limit.
    @CommandField(description = "应用/固件内容",index = 1,maxLength=4*1000,serializer = ByteArraySerializer.class)
    private byte[] content;
    public enum UpdatePhase{

        START,
        UPDATING,
        END,
    }



    @ResponseEntity
    public static class FirmwareChunkResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        @com.newland.mtypex.command.CommandField(description = "响应状态",index = 0,maxLength=1,minLength=1,serializer = IntegerSerializer.class)
        private int state;
        @com.newland.mtypex.command.CommandField(description = "响应码",index = 1,maxLength=2,minLength=2,serializer = StringSerializer.class)
        private String code;
        @com.newland.mtypex.command.CommandField(description = "哈希值",index = 2,maxLength=20,minLength=20,serializer = ByteArraySerializer.class)
        private byte[] hash;


        public int getState() {
            return state;
        }

        public String getCode() {
            return code;
        }

        public byte[] getHash() {
            return hash;
        }
    }

}
