/*
 * Asks for the current pointer position of an open file by handle. DeviceFileDirectorImpl.getPos
 * returns the reply's position directly.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 获取文件指针位置
 *
 */
@CommandPrimitive(value = { -63, 10 }, res = FilePositionCommand.FilePositionResponse.class)
public class FilePositionCommand extends AbstractCommandRequest {
    public FilePositionCommand(int handle) {
        this.handle = handle;
    }
    @com.newland.mtypex.command.CommandField(description = "文件句柄",index = 0,maxLength=2,minLength=2,serializer = TwoByteIntegerSerializer.class)
    int handle;

    @ResponseEntity
    public static class FilePositionResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        /**
         * Declared as exactly two bytes through TwoByteIntegerSerializer, the same width as the
         * handle and as the offset given to FileSeekCommand.
         */
        @com.newland.mtypex.command.CommandField(description = "指针位置",index = 0,maxLength=2,minLength=2,serializer = TwoByteIntegerSerializer.class)
        int position;

		public int getPosition() {
			return position;
		}
    }

}
