/*
 * Builds the request that loads an enciphered working key under a stored main key, and reads the
 * answer code and check value that come back. The constructor copies its five arguments into
 * fields whose ProtocolField indexes set the send order, which here matches the parameter order.
 * The key type byte comes from the shared WorkingKeyTypeSerializer, and the two indexes are sent
 * as one-byte integers.
 */
package com.newland.me.command.pin;

import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.a.serializer.WorkingKeyTypeSerializer;
import com.newland.me.command.serializer.KeyManageTypeSerializer;
import com.newland.me.device.serializer.AccountInputTypeSerializer;
import com.newland.mtype.module.common.pin.*;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Loads a working key encrypted under a main key (0x1A 0x02); the answer gives its check value.
 */
@CommandEntity(code = {0x1A, 0x02}, response = LoadWorkingKeyCommand.LoadWorkingKeyResponse.class)
public class LoadWorkingKeyCommand extends AbstractCommand {
    @ProtocolField(description = "工作密钥类型", index = 0, maxLength = 1, minLength = 1, serializer = WorkingKeyTypeSerializer.class)
    private WorkingKeyType keyType;
    @ProtocolField(description = "工作密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int index;
    // Index of the stored main key that keyValue is enciphered under; one byte.
    @ProtocolField(description = "主密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int mainKeyIndex;
    // Up to 24 bytes of ciphertext, kept as the caller's own array rather than a copy.
    @ProtocolField(description = "工作密钥密文", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] keyValue;
    @ProtocolField(description = "校验值", index = 4, maxLength = 8, serializer = ByteArraySerializer.class)
    private byte[] checkValue;

    public LoadWorkingKeyCommand(WorkingKeyType keyType, int index, int mainKeyIndex, byte[] keyValue, byte[] checkValue) {
        this.keyType = keyType;
        this.index = index;
        this.mainKeyIndex = mainKeyIndex;
        this.keyValue = keyValue;
        this.checkValue = checkValue;
    }

    @ResponseEntity
    public static class LoadWorkingKeyResponse extends CommandResponse {
        /**
         * Two characters, decoded as a string, so callers compare it with text codes rather than
         * numbers.
         */
        @ProtocolField(description = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
        private String answerCode;
        /**
         * No minimum length is set, only a maximum of 8 bytes.
         */
        @ProtocolField(description = "校验值", index = 1, maxLength = 8, serializer = ByteArraySerializer.class)
        private byte[] checkValue;


        public String getAnswerCode() {
            return answerCode;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }
}
