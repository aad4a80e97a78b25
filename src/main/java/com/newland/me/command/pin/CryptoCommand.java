/*
 * Encrypts or decrypts with a working key. The mode, key index, key cipher, IV and data are sent
 * in that order. The EncryptType constructor only translates the enum into the raw mode byte
 * through MODES and then delegates. The reply carries a two-character answer code and up to 1024
 * result bytes.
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
 * Encrypts or decrypts data with a data working key (0x1A 0x04). The mode byte: low nibble 01
 * encrypt CBC, 02 encrypt ECB, 03 decrypt CBC, 04 decrypt ECB; high nibble the maker's algorithm.
 */
@CommandEntity(code = {0x1A, 0x04}, response = CryptoCommand.CryptoResponse.class)
public class CryptoCommand extends AbstractCommand {
    @ProtocolField(description = "加解密方式", index = 0, maxLength = 1, minLength = 1, serializer = com.newland.me.a.serializer.ByteSerializer.class)
    private byte mode;
    @ProtocolField(description = "密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @ProtocolField(description = "工作密钥密文", index = 2, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] wk;
    @ProtocolField(description = "初始向量", index = 3, maxLength = 16, serializer = ByteArraySerializer.class)
    private byte[] iv;
    @ProtocolField(description = "数据", index = 4, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] data;

    public CryptoCommand(WorkingKey workingKey, byte mode, byte[] iv, byte[] data) {
        // The raw mode byte is sent unchecked, so the high-nibble algorithm bits can only be set
        // through this constructor.
        this.mode = mode;
        this.keyIndex = workingKey.getIndex();
        // An empty array when no external key cipher is used.
        this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : new byte[0];
        // A null IV becomes an empty field, which fits the ECB modes 02 and 04.
        this.iv = iv == null ? new byte[0] : iv;
        this.data = data;
    }

    public CryptoCommand(WorkingKey workingKey, EncryptType encryptType, byte[] iv, byte[] data) {
        // Maps by ordinal: ordinal 0 gives 0x02 and ordinal 1 gives 0x01. An ordinal of 4 or more
        // would throw ArrayIndexOutOfBoundsException.
        this(workingKey, MODES[encryptType.ordinal()], iv, data);
    }

    // Index i holds the mode byte for EncryptType ordinal i. The static initialiser runs before
    // any constructor, even though this line comes after them.
    private static final byte[] MODES = {0x02, 0x01, 0x04, 0x03};

    @ResponseEntity
    public static class CryptoResponse extends CommandResponse {
        @ProtocolField(description = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
        private String answerCode;
        /**
         * Up to 1024 bytes, stored as received.
         */
        @ProtocolField(description = "结果", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] data;


        public String getAnswerCode() {
            return answerCode;
        }

        public byte[] getData() {
            return data;
        }
    }
}
