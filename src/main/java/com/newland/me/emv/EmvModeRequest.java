/*
 * Builds the command with code 0x1C, 0x9, which sends one EMV data type to the device as its mode.
 * The type is encoded in a single byte by EmvDataTypeCodec, and the reply's up to 1024 bytes are
 * handed back raw by getData.
 */
package com.newland.me.emv;

import com.newland.me.command.module.emv.codec.EmvDataTypeCodec;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvDataType;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

/**
 * @ClassName: EmvModeRequest <br>
 * @Description: emv模式设置【接触式，非接触式】 <br>
 */

@CommandDefinition(code = {0x1C, 0x9}, response = EmvModeRequest.EmvModeResponse.class)
public class EmvModeRequest extends CommandRequest {

   // The type is stored as given and is not checked for null here.
   public EmvModeRequest(EmvDataType type){
       this.mode = type;
   }

    /** 模式设置 */
    @CommandField(name = "模式", index = 0, maxLength = 1, minLength = 1, serializer = EmvDataTypeCodec.class)
    private EmvDataType mode;

    @ResponseEntity
    public static class EmvModeResponse extends CommandResponse {

        @CommandField(name = "返回数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] data;

        /**
         * Returns the response's own array, so changes made by the caller alter the response.
         */
        public byte[] getData() {
            return data;
        }

    }


}
