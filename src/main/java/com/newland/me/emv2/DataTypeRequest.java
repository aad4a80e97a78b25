/*
 * Asks the device for data of a chosen EmvDataType under a given working mode and returns the raw
 * reply bytes. The request holds two one-byte fields, each encoded by an EnumSerializer subclass.
 * DataResponse hands back the reply bytes without decoding them.
 */
package com.newland.me.emv2;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvDataType;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.message.CommandEntity;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandEntity(code = {28, 9},responseClass = DataTypeRequest.DataResponse.class)
public class DataTypeRequest extends AbstractCommand {

    // Encoded as one byte by EmvDataTypeCodec, declared below.
    @CommandField(name = "模式",index = 0,maxLength = 1,fixedLength = 1,serializer = EmvDataTypeCodec.class)
    private EmvDataType mode;

    @CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkRequest.WorkingModeCodec.class)
    private EmvWorkingMode workingMode;

    public DataTypeRequest(EmvDataType mode,EmvWorkingMode workingMode) {
        this.mode = mode;
        this.workingMode = workingMode;
    }

    @ResponseEntity
    public static class DataResponse extends CommandResponse{

        @CommandField(name = "返回数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] data;

        public byte[] getData() {
            // Returns the stored array itself, not a copy, so changes made by the caller show up
            // in the response.
            return data;
        }
    }


    public static class EmvDataTypeCodec extends EnumSerializer{
        public EmvDataTypeCodec() {
            // Supplies the one-byte codes 0x01 and 0x02 for EmvDataType; unlike WorkingModeCodec,
            // the list has no 0x00.
            super(EmvDataType.class, new byte[][]{{0x01},{0x02}});
        }
    }
}
