/*
 * Renames a file on the device. The request carries the old name at index 0 and the new name at
 * index 1, each a string of up to 128, and the reply declares no fields.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.StringSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 重命名文件
 *
 */
@CommandPrimitive(value = { -63, 9 }, res = FileRenameCommand.FileRenameResponse.class)
public class FileRenameCommand extends AbstractCommandRequest {
    // Arguments are stored in the same order as the field indexes, old name first.
    public FileRenameCommand(String oldName, String newName) {
        this.oldName = oldName;
        this.newName = newName;
    }

    @com.newland.mtypex.command.CommandField(description = "原文件名",index = 0,maxLength=128,serializer = StringSerializer.class)
    String oldName;
    @com.newland.mtypex.command.CommandField(description = "新文件名",index = 1,maxLength=128,serializer = StringSerializer.class)
    String newName;

    @ResponseEntity
    public static class FileRenameResponse extends com.newland.mtypex.command.AbstractCommandResponse {
    }

}
