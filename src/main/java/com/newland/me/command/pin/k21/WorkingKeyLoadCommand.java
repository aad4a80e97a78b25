/*
 * Builds the K21 request for loading a working key and reads its answer. The constructor keeps its
 * six arguments, and the ProtocolField indexes set the order they are sent in. The key's purpose
 * goes through the nested KeyWorkingModeSerializer, and its type through the shared
 * WorkingKeyTypeSerializer. The answer carries a two-character code and up to 8 bytes, which
 * callers read through getters.
 */
package com.newland.me.command.pin.k21;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.a.serializer.WorkingKeyTypeSerializer;
import com.newland.mtype.module.common.pin.KeyWorkingMode;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Loads a working key into the K21 (0x1A 0x20): what it is for, its type and index, the main key
 * it is encrypted under, the key and its check value; the answer gives the answer code and the
 * key's check value.
 */
@CommandEntity(code = {0x1A, 0x20}, response = WorkingKeyLoadCommand.WorkingKeyLoadResponse.class)
public class WorkingKeyLoadCommand extends AbstractCommand {
    @ProtocolField(description = "密钥用途", index = 0, maxLength = 1, minLength = 1, serializer = KeyWorkingModeSerializer.class)
    private KeyWorkingMode mode;
    @ProtocolField(description = "工作密钥类型", index = 1, maxLength = 1, minLength = 1, serializer = WorkingKeyTypeSerializer.class)
    private WorkingKeyType keyType;
    @ProtocolField(description = "工作密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int index;
    @ProtocolField(description = "主密钥索引", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int mainKeyIndex;
    // Up to 24 bytes of working key ciphertext, kept as the caller's own array, not a copy.
    @ProtocolField(description = "工作密钥密文", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] keyValue;
    @ProtocolField(description = "校验值", index = 5, maxLength = 8, serializer = ByteArraySerializer.class)
    private byte[] checkValue;

    // The parameters follow the field order one for one, so mode is sent first and checkValue
    // last.
    public WorkingKeyLoadCommand(KeyWorkingMode mode, WorkingKeyType keyType, int index, int mainKeyIndex,
                                 byte[] keyValue, byte[] checkValue) {
        this.mode = mode;
        this.keyType = keyType;
        this.index = index;
        this.mainKeyIndex = mainKeyIndex;
        this.keyValue = keyValue;
        this.checkValue = checkValue;
    }

    public static class KeyWorkingModeSerializer extends EnumSerializer {
        public KeyWorkingModeSerializer() {
            // Only one code, 01, is listed for KeyWorkingMode.
            super(KeyWorkingMode.class, new byte[][]{{0x01}});
        }
    }

    @ResponseEntity
    public static class WorkingKeyLoadResponse extends CommandResponse {
        @ProtocolField(description = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
        private String answerCode;
        /**
         * The field is named resultData but described as the check value; callers read it through
         * getResultData.
         */
        @ProtocolField(description = "校验值", index = 1, maxLength = 8, serializer = ByteArraySerializer.class)
        private byte[] resultData;

        public String getAnswerCode() {
            return answerCode;
        }

        public byte[] getResultData() {
            return resultData;
        }
    }
}
