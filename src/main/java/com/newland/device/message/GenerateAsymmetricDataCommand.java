/*
 * Asks the device to generate asymmetric authentication data, sending four one-byte fields: an
 * authentication type, a public key index, a random-number length and a master key index. The
 * constructor copies all four arguments as given, with no range checks. The reply,
 * GenerateAsymmetricDataResponse, is read as a two-byte result code decoded by
 * PubKeyResultCodeConverter, up to 256 bytes of result data, and an eight-byte check value.
 */
package com.newland.device.message;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.ByteSerializer;
import com.newland.device.serializer.IntegerSerializer;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtypex.command.BaseCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandEntity(code = {(byte) 0xF1, (byte) 0x05}, responseClass = GenerateAsymmetricDataCommand.GenerateAsymmetricDataResponse.class)
public class GenerateAsymmetricDataCommand extends BaseCommand {

    /**
     * 认证类型
     */
    @InstructionField(description = "", index = 0, maxLen = 1, minLen = 1, serializer = ByteSerializer.class)
    private byte authType = 0x02;

    /**
     * 公钥索引
     */
    @InstructionField(description = "", index = 1, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int pubKeyIndex;

    /**
     * 随机数长度
     */
    @InstructionField(description = "生成的随机数长度", index = 2, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int randomLength;

    /**
     * 主密钥索引
     */
    @InstructionField(description = "", index = 3, maxLen = 1, minLen = 1, serializer = IntegerSerializer.class)
    private int mainKeyIndex;

    // Built the same way as the converter in the bidirectional authentication command:
    // AuthenticationResult.ResultCode and a byte-code table are passed to EnumSerializer for the
    // two-byte result code.
    public static class PubKeyResultCodeConverter extends EnumSerializer {

        public PubKeyResultCodeConverter() {
            super(AuthenticationResult.ResultCode.class, new byte[][]{});
        }
    }

    @ResponseEntity
    public static class GenerateAsymmetricDataResponse extends CommandResponse {
        @InstructionField(description = "", index = 0, maxLen = 2, minLen = 2, serializer = PubKeyResultCodeConverter.class)
        private AuthenticationResult.ResultCode resultCode;

        @InstructionField(description = "", index = 1, maxLen = 256, serializer = ByteArraySerializer.class)
        private byte[] resultData;

        /**
         * Exactly eight bytes, unlike the variable-length resultData before it.
         */
        @InstructionField(description = "checkValue", index = 2, maxLen = 8, minLen = 8, serializer = ByteArraySerializer.class)
        private byte[] checkValue;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }


    public GenerateAsymmetricDataCommand(byte authType, int pubKeyIndex, int randomLength, int mainKeyIndex) {
        this.authType = authType;
        this.pubKeyIndex = pubKeyIndex;
        this.randomLength = randomLength;
        this.mainKeyIndex = mainKeyIndex;
    }
}
