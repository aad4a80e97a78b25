/*
 * Asks the device to delete a file by name, sent as one string field. The reply declares no
 * fields.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.StringSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 删除文件
 *
 */
@CommandPrimitive(value = { -63, 7 }, res = FileDeleteCommand.FileDeleteResponse.class)
public class FileDeleteCommand extends AbstractCommandRequest {
    public FileDeleteCommand(String fileName) {
        this.fileName = fileName;
    }

    // Declared with maxLength 128 and no minLength, the same name limit used by the open, exists,
    // length and rename commands.
    @com.newland.mtypex.command.CommandField(description = "文件名称",index = 0,maxLength=128,serializer = StringSerializer.class)
    String fileName;


    @ResponseEntity
    public static class FileDeleteResponse extends com.newland.mtypex.command.AbstractCommandResponse {
    }

}
