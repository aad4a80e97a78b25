/*
 * Asks the device to close the file identified by a handle, which is the value
 * DeviceFileDirectorImpl.close passes in. The reply declares no fields.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 关闭文件
 *
 */
@CommandPrimitive(value = { -63, 2 }, res = FileCloseCommand.FileCloseResponse.class)
public class FileCloseCommand extends AbstractCommandRequest {
    public FileCloseCommand(int handle) {
        this.handle = handle;
    }

    // Exactly two bytes, written by TwoByteIntegerSerializer. This matches the handle width
    // declared by the position, read and seek commands.
    @com.newland.mtypex.command.CommandField(description = "文件句柄",index = 0,maxLength=2,minLength=2,serializer = TwoByteIntegerSerializer.class)
    int handle;


    @ResponseEntity
    public static class FileCloseResponse extends com.newland.mtypex.command.AbstractCommandResponse {
    }

}
