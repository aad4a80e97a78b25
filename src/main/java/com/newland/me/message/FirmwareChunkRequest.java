/*
 * Builds one step of a firmware or application transfer under command 0x1D, 0x9, the same code
 * FirmwareStepRequest uses, and adds the chunk offset and total file size as 4-byte fields. The
 * constructor maps the transfer state to a request state value, encodes the offset and file size,
 * then copies the chunk. The response returns a status, a two-byte code and a 20-byte hash.
 */
package com.newland.me.message;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;

@CommandDefinition(code = {0x1D, 0x9}, response = FirmwareChunkRequest.FirmwareChunkResponse.class)
public class FirmwareChunkRequest extends CommandRequest {

    // Field indexes set the wire order, not declaration order: state, content, offset, then file
    // size.
    @CommandField(name = "请求状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int requestState;

    @CommandField(name = "内容偏移值", index = 2, maxLength = 4, minLength = 4, serializer = ByteArraySerializer.class)
    private byte[] deviant;

    @CommandField(name = "文件大小", index = 3, maxLength = 4, minLength = 4, serializer = ByteArraySerializer.class)
    private byte[] flieSize;

    @CommandField(name = "应用/固件内容", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] content;

    public FirmwareChunkRequest(FirmwareStepRequest.FirmwareState state, byte[] data, int offset, int length, int fileSize) {

        // START, UPDATING and END map to 1, 2 and 3; a null state makes the switch itself throw
        // NullPointerException before the default branch is reached.
        switch (state) {
            case START:
                requestState = 1;
                break;
            case UPDATING:
                requestState = 2;
                break;
            case END:
                requestState = 3;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + requestState);
        }

        // Offset and file size are always encoded into 4 bytes each, even when the check below
        // leaves content empty.
        deviant = ISOUtils.intToBytes(offset, 4, true);
        flieSize = ISOUtils.intToBytes(fileSize, 4, true);

        // With null data, a negative offset or a non-positive length, content stays null and the
        // request carries only state, offset and size.
        if (data == null || offset < 0 || length <= 0) {
            return;
        }

        this.content = new byte[length];
        // Copies the first length bytes of data, starting at index 0, so offset reaches the device
        // only through the deviant field; a length greater than data.length makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(data, 0, this.content, 0, length);
    }

    /**
     *
     * @ClassName: FirmwareChunkResponse <br>
     * @Description: 响应<br>
     */
    @ResponseEntity
    public static class FirmwareChunkResponse extends CommandResponse {

        @CommandField(name = "响应状态", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int state;

        @CommandField(name = "响应码", index = 1, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
        private String code;

        @CommandField(name = "哈希值", index = 2, maxLength = 20, minLength = 20, serializer = ByteArraySerializer.class)
        private byte[] hash;

        /**
         * The getters return the decoded fields as they are; the hash array is not copied.
         */
        public int getState() {
            return state;
        }

        public String getCode() {
            return code;
        }

        public byte[] getHash() {
            return hash;
        }
    }
}
