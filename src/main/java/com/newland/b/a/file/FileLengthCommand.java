/*
 * Asks for the length of a named file and returns it as an int taken from an 8-byte field.
 * DeviceFileDirectorImpl.length calls it with the file name rather than the open handle.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.EightByteIntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 获取文件长度
 *
 */
@CommandPrimitive(value = { -63, 6 }, res = FileLengthCommand.FileLengthResponse.class)
public class FileLengthCommand extends AbstractCommandRequest {
    public FileLengthCommand(String fileName){
        this.fileName=fileName;
    }
    @com.newland.mtypex.command.CommandField(description = "文件名称",index = 0,maxLength=128,serializer = StringSerializer.class)
    String fileName;
    @ResponseEntity
    public static class FileLengthResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        /**
         * Exactly eight bytes through EightByteIntegerSerializer, stored in an int field and
         * returned unchanged by getLength.
         */
        @com.newland.mtypex.command.CommandField(description = "文件长度",index = 0,maxLength=8,minLength=8,serializer = EightByteIntegerSerializer.class)
        int length;

		public int getLength() {
			return length;
		}
    }

}
