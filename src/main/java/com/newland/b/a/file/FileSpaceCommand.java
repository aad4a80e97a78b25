/*
 * Queries disk space on the device with a request that declares no fields. The reply gives used
 * space, unused space and their sum.
 */
package com.newland.b.a.file;

import com.newland.device.serializer.EightByteIntegerSerializer;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

/**
 * 获取文件系统磁盘空间
 *
 */
@CommandPrimitive(value = { -63, 11 }, res = FileSpaceCommand.FileSpaceResponse.class)
public class FileSpaceCommand extends AbstractCommandRequest {


    @ResponseEntity
    public static class FileSpaceResponse extends com.newland.mtypex.command.AbstractCommandResponse {
        /**
         * The fields declare indexes 0 and 1, and both take 8 bytes that are stored in ints.
         */
        @com.newland.mtypex.command.CommandField(description = "使用磁盘空间",index = 0,maxLength=8,minLength=8,serializer = EightByteIntegerSerializer.class)
        private int usedSpace;
        @com.newland.mtypex.command.CommandField(description = "未使用磁盘空间",index = 1,maxLength=8,minLength=8,serializer = EightByteIntegerSerializer.class)
        private int unusedSpace;

        public int getUsedSpace() {
            return usedSpace;
        }

        public int getUnusedSpace() {
            return unusedSpace;
        }
        /**
         * Adds the two int fields; for example, 3000 used and 5000 unused give 8000. As int
         * arithmetic, a sum past Integer.MAX_VALUE wraps to a negative value.
         */
        public int getTotalSpace(){
        	return usedSpace+unusedSpace;
        }
    }

}
