/*
 * Asks whether a named file exists. The reply carries one flag, read by BooleanSerializer and
 * returned by getExists.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.BooleanSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 获取文件是否存在
 *
 */
@CommandPrimitive(value = { -63, 8 }, res = FileExistsCommand.FileExistsResponse.class)
public class FileExistsCommand extends AbstractCommandRequest {
    public FileExistsCommand(String fileName){
        this.fileName=fileName;
    }
    // The name is limited to 128 by maxLength, with no minLength.
    @com.newland.mtypex.command.CommandField(description = "文件名称",index = 0,maxLength=128,serializer = StringSerializer.class)
    String fileName;
    @ResponseEntity
    public static class FileExistsResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        /**
         * Only maxLength 1 is declared. If no value is ever assigned, the boolean keeps Java's
         * default of false.
         */
        @com.newland.mtypex.command.CommandField(description = "文件存在标志",index = 0,maxLength=1,serializer = BooleanSerializer.class)
        boolean exists;

        public boolean getExists() {
			return exists;
		}
    }

}
