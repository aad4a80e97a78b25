/*
 * Opens a named file in a numeric mode and returns the device's file handle.
 * DeviceFileDirectorImpl keeps that handle for the later position, read, seek and close commands.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.IntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 打开文件
 *
 */
@CommandPrimitive(value = { -63, 1 }, res = FileOpenCommand.FileOpenResponse.class)
public class FileOpenCommand extends AbstractCommandRequest {
    // Both values are stored without checks. DeviceFileDirectorImpl passes an openMode of 1.
    public FileOpenCommand(String fileName, int openMode) {
        this.fileName = fileName;
        this.openMode = openMode;
    }

    @com.newland.mtypex.command.CommandField(description = "文件名称",index = 0,maxLength=128,serializer = StringSerializer.class)
    String fileName;
    // Exactly one byte, written through IntegerSerializer.
    @com.newland.mtypex.command.CommandField(description = "打开模式",index = 1,maxLength=1,minLength=1,serializer = IntegerSerializer.class)
    int openMode;

    @ResponseEntity
    public static class FileOpenResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        /**
         * A 2-byte serializer is set here, with maxLength 2.
         */
        @com.newland.mtypex.command.CommandField(description = "文件句柄",index = 0,maxLength=2,serializer = TwoByteIntegerSerializer.class)
        int handle;



        /**
         * Returns the handle exactly as stored. Whether the open succeeded is checked by the
         * caller, not here.
         */
        public int getHandle() {
			return handle;
		}
    }

}
