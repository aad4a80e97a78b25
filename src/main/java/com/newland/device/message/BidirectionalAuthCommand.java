/*
 * Describes one mutual authentication request between host and device as seven annotated fields at
 * positions 0 to 6. The CommandEntity annotation pairs it with BidirectionalAuthResponse for the
 * reply. The constructor is the only place the fields are set: it maps the AuthenticationType and
 * AuthDataMode enums to the one-byte codes listed on the fields and stores the other values as
 * given. The reply carries a two-byte result code, decoded through AuthResultCodeConverter into
 * AuthenticationResult.ResultCode, followed by up to 256 bytes of result data.
 */
package com.newland.device.message;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.ByteSerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * 主机与设备之间双向认证命令
 */
@CommandEntity(code = {(byte) 0xF1, (byte) 0x04}, responseClass = BidirectionalAuthCommand.BidirectionalAuthResponse.class)
public class BidirectionalAuthCommand extends BaseCommand {

    /**
     * 认证类型
     * 0x01：数据生成
     * 0x02：数据校验
     */
    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte authType;

    /**
     * 认证数据安全方式
     * 0x01：ECB_3DES
     * 0x02：公钥加密
     * 0x03：私钥加密
     */
    @InstructionField(description = "", index = 1, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte authDataMode;

    /**
     * 认证返回数据的长度
     */
    @InstructionField(description = "返回数据长度", index = 2, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int returnDataLen;

    // Key index, sent as a single byte through IntegerSerializer at position 3 (minLen and maxLen
    // are both 1). The constructor stores the caller's value without a range check, as it also
    // does for returnDataLen.
    @InstructionField(description = "", index = 3, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int keyIndex;

    /**
     * 待认证的工作密钥数据
     */
    @InstructionField(description = "", index = 4, maxLen = 32, serializer = ByteArraySerializer.class)
    private byte[] workKey;

    /**
     * 待认证数据
     */
    @InstructionField(description = "", index = 5, maxLen = 256, serializer = ByteArraySerializer.class)
    private byte[] authData;

    /**
     * 随机数据
     */
    @InstructionField(description = "", index = 6, maxLen = 256, serializer = ByteArraySerializer.class)
    private byte[] randomNum;

    // Decodes the reply's two-byte result code into AuthenticationResult.ResultCode by handing the
    // enum class and a byte-code table to EnumSerializer.
    public static class AuthResultCodeConverter extends EnumSerializer {

        public AuthResultCodeConverter() {
            super(AuthenticationResult.ResultCode.class, new byte[][]{});
        }
    }

    @ResponseEntity
    public static class BidirectionalAuthResponse extends CommandResponse {
        @InstructionField(description = "", index = 0, maxLen = 2, minLen = 2, serializer = AuthResultCodeConverter.class)
        private AuthenticationResult.ResultCode resultCode;

        /**
         * Result data follows the two-byte code, with up to 256 bytes and no minimum length, so
         * its size depends on the device's reply.
         */
        @InstructionField(description = "", index = 1, maxLen = 256, serializer = ByteArraySerializer.class)
        private byte[] resultData;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }
    }

    // Maps the enums to wire codes. For example, MAKE_DATA with PUBLIC_KEY gives authType 0x01 and
    // authDataMode 0x02. Any other constant of either enum throws DeviceInvokeException, so no
    // command is created. A null enum fails at the switch with a NullPointerException. The three
    // arrays are stored by reference without copying or length checks, and randomIdentifyingCode
    // becomes the randomNum field.
    public BidirectionalAuthCommand(AuthenticationType authenticationType, AuthDataMode authDataMode, int returnDataLen, int keyIndex, byte[] workKey, byte[] authData, byte[] randomIdentifyingCode) {
        switch (authenticationType) {
            case MAKE_DATA:
                this.authType = 0x01;
                break;
            case CHECK_DATA:
                this.authType = 0x02;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + authenticationType);
        }
        switch (authDataMode){
            case ECB_TDES:
                this.authDataMode = 0x01;
                break;
            case PUBLIC_KEY:
                this.authDataMode = 0x02;
                break;
            case PRIVATE_KEY:
                this.authDataMode = 0x03;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + authenticationType);
        }
        this.returnDataLen = returnDataLen;
        this.keyIndex = keyIndex;
        this.workKey = workKey;
        this.authData = authData;
        this.randomNum = randomIdentifyingCode;
    }
}
