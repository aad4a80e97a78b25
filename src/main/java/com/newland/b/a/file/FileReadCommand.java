/*
 * Reads from an open file. The request gives a handle and a byte count, both two bytes wide, and
 * the reply returns the bytes read.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 读取文件
 *
 */
@CommandPrimitive(value = { -63, 3 }, res = FileReadCommand.FileReadResponse.class)
public class FileReadCommand extends AbstractCommandRequest {
    public FileReadCommand(int handle, int length) {
        this.handle = handle;
        this.length = length;
    }

    @com.newland.mtypex.command.CommandField(description = "文件句柄",index = 0,maxLength=2,minLength=2,serializer = TwoByteIntegerSerializer.class)
    int handle;
    // DeviceFileDirectorImpl.read sets this to the length of the caller's buffer.
    @com.newland.mtypex.command.CommandField(description = "读取长度",index = 1,maxLength=2,minLength=2,serializer = TwoByteIntegerSerializer.class)
    int length;

    @ResponseEntity
    public static class FileReadResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        /**
         * maxLength is 1024 with no minLength, so the reply data can be shorter than the requested
         * count. DeviceFileDirectorImpl.read copies only data.length bytes.
         */
        @com.newland.mtypex.command.CommandField(description = "读取的数据",index = 0,maxLength=1024,serializer = ByteArraySerializer.class)
        byte[] data;

		public byte[] getData() {
			return data;
		}
    }

}
