/*
 * Asks the device (command 0x1C 0x09) for EMV data of one EmvDataType under a given working mode,
 * each sent as a single byte. The reply bytes come back unparsed through getData.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvDataType;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * 根据数据类型获取emv相关数据
 * 
 *
 */
@CommandEntity(cmdCode = { 0x1C, 0x09 }, responseClass = DataTypeRequest.ReturnDataResponse.class)
public class DataTypeRequest extends AbstractCommand {
    // DataTypeMode turns the value into one byte, 0x01 or 0x02.
    @CommandField(name = "模式", index = 0,maxLen=1,fixedLen=1,serializer=DataTypeMode.class)
    private EmvDataType mode;
    @CommandField(name = "标识", index = 1,maxLen=1,fixedLen=1,serializer=CapkOperation.CapkAlgorithmMode.class)
    private EmvWorkingMode workingMode;

    public DataTypeRequest(EmvDataType mode, EmvWorkingMode workingMode) {
        this.mode = mode;
        this.workingMode = workingMode;
    }

    @ResponseEntity
    public static class ReturnDataResponse extends CommandResponse {
        /**
         * Up to 1024 bytes, kept as received because no packager is used for this reply.
         */
        @CommandField(name = "返回数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }

    // Serializer that gives EmvDataType the one-byte codes 0x01 and 0x02.
    public static class DataTypeMode extends EnumSerializer
    {
        public DataTypeMode(){
            super(EmvDataType.class,new byte[][] {
                    {0x01},
                    {0x02}
            });
        }

    }
}
