package com.newland.me.command.module.emv.codec;

import com.newland.me.emv2.DataTypeRequest;

/**
 * The EmvDataType codec of DataTypeRequest under the name EmvModeRequest uses.
 */
public class EmvDataTypeCodec extends DataTypeRequest.EmvDataTypeCodec {
}
