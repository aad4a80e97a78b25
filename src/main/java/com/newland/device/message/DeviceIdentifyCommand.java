/*
 * Builds a device identification request from a one-byte mode code and up to 256 bytes of
 * authentication data, with DeviceIdentifyResponse declared as the reply type. Only the symmetric
 * CertifiedModel produces a command, and its code is 0x01. The reply holds up to 256 bytes of
 * output data followed by up to 24 bytes of additional data.
 */
package com.newland.device.message;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.ByteSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) 0xF1, (byte) 0x03}, responseClass = DeviceIdentifyCommand.DeviceIdentifyResponse.class)
public class DeviceIdentifyCommand extends BaseCommand {

    /**
     * 认证类型
     * 0x01 对称模式
     */
    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte authType;


    // Data to authenticate, at most 256 bytes. The constructor stores the caller's array itself
    // and does not check its length.
    @InstructionField(description = "", index = 1, maxLen = 256, serializer = ByteArraySerializer.class)
    private byte[] authData;


    @ResponseEntity
    public static class DeviceIdentifyResponse extends CommandResponse {

        @InstructionField(description = "认证输出数据", index = 0, maxLen = 256, serializer = ByteArraySerializer.class)
        private byte[] authData;

        /**
         * Trailer after authData in the reply. It is capped at 24 bytes and has no minLen, so it
         * may be shorter.
         */
        @InstructionField(description = "", index = 1, maxLen = 24, serializer = ByteArraySerializer.class)
        private byte[] additionalData;


        public byte[] getAuthData() {
            return authData;
        }

        public byte[] getAdditionalData() {
            return additionalData;
        }
    }

    // ASYMMETRIC is rejected with its own message, and any other constant besides SYMMETRIC
    // reaches the default throw. Only SYMMETRIC yields an object, with authType 0x01 and the given
    // authData.
    public DeviceIdentifyCommand(CertifiedModel authenticationType, byte[] authData) {
        switch (authenticationType) {
            case ASYMMETRIC:
                throw new DeviceInvokeException("not support asymmetric mode yet!" + authenticationType);
            case SYMMETRIC:
                this.authType = 0x01;
                this.authData = authData;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + authenticationType);
        }


    }
}
