/*
 * Sends the key type, key index and check-value algorithm in that order, and reads back a one-byte
 * result and a check value. The response only holds the decoded fields. Interpreting the result
 * code is left to the caller: 0 means present and 1 means absent. The check value is read only as
 * raw bytes.
 */
package com.newland.me.command.key.check;

import com.newland.me.a.serializer.BooleanSerializer;
import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.me.a.serializer.KeyTypeSerializer;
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
 * Asks whether a key is loaded (0x1A 0x14): its kind, index and the algorithm of the check value.
 * The answer: 00 present or 01 absent, and the key's check value.
 */
@CommandEntity(code = {0x1A, 0x14}, response = CheckKeyCommand.CheckKeyResponse.class)
public class CheckKeyCommand extends AbstractCommand {
    @ProtocolField(description = "密钥类型", index = 0, maxLength = 1, minLength = 1, serializer = KeyTypeSerializer.class)
    private KeyType keyType;
    // Sent as a single byte, so only indexes that fit in one byte can be addressed.
    @ProtocolField(description = "密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    // Variable length, up to 8 bytes. A null value is replaced by an empty array in the
    // constructor, so the field can be left empty.
    @ProtocolField(description = "算法", index = 2, maxLength = 8, serializer = ByteArraySerializer.class)
    private byte[] algorithm;

    public CheckKeyCommand(KeyType keyType, int keyIndex, byte[] algorithm) {
        this.keyType = keyType;
        this.keyIndex = keyIndex;
        this.algorithm = algorithm == null ? new byte[0] : algorithm;
    }

    @ResponseEntity
    public static class CheckKeyResponse extends CommandResponse {
        @ProtocolField(description = "结果", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
        private int result;
        @ProtocolField(description = "校验值", index = 1, maxLength = 8, serializer = ByteArraySerializer.class)
        private byte[] checkValue;


        public int getResult() {
            return result;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }
}
