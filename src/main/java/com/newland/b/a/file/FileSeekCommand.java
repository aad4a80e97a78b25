/*
 * Moves the pointer of an open file. The request holds a 2-byte handle, a 2-byte offset and a
 * 1-byte seek mode, and the reply declares no fields.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.IntegerSerializer;
import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 设置文件指针位置
 *
 */
@CommandPrimitive(value = { -63, 5 }, res = FileSeekCommand.FileSeekResponse.class)
public class FileSeekCommand extends AbstractCommandRequest {
    // Values are stored unchecked. DeviceFileDirectorImpl.setPos supplies its own handle, the
    // caller's offset and a seek mode of 1.
    public FileSeekCommand(int handle, int offset, int seekMode) {
        this.handle = handle;
        this.offset = offset;
        this.seekMode = seekMode;
    }

    @com.newland.mtypex.command.CommandField(description = "文件句柄",index = 0,maxLength=2,minLength=2,serializer = TwoByteIntegerSerializer.class)
    int handle;
    // Same 2-byte width as the position returned by FilePositionCommand.
    @com.newland.mtypex.command.CommandField(description = "位移数",index = 1,maxLength=2,minLength=2,serializer = TwoByteIntegerSerializer.class)
    int offset;
    @com.newland.mtypex.command.CommandField(description = "偏移模式",index = 2,maxLength=1,minLength=1,serializer = IntegerSerializer.class)
    int seekMode;

    @ResponseEntity
    public static class FileSeekResponse extends com.newland.mtypex.command.AbstractCommandResponse {
    }

}
