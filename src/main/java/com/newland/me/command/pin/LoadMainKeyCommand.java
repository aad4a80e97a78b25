/*
 * Builds the request for loading a main key and reads its answer. The constructor stores its five
 * values, and the ProtocolField indexes set the order they are sent in. The enum field is encoded
 * by the nested KekUsingTypeSerializer, and the other fields use shared serializers. The response
 * class named in CommandEntity receives a two-character answer code and the returned check value,
 * which callers read through getters.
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
 * Loads a main key (0x1A 0x01): how it arrives, its index, the index of the key it is encrypted
 * under, the key and its check value. The answer gives the reader's check value.
 */
@CommandEntity(code = {0x1A, 0x01}, response = LoadMainKeyCommand.LoadMainKeyResponse.class)
public class LoadMainKeyCommand extends AbstractCommand {
    // Index 0, so it is sent first; its single byte comes from KekUsingTypeSerializer below.
    @ProtocolField(description = "密钥类型", index = 0, maxLength = 1, minLength = 1, serializer = KekUsingTypeSerializer.class)
    private KekUsingType kekUsingType;
    @ProtocolField(description = "主密钥索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int index;
    @ProtocolField(description = "加密密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int kekIndex;
    // Up to 24 bytes, with no minimum set; the check value after it allows up to 8.
    @ProtocolField(description = "主密钥", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] keyValue;
    @ProtocolField(description = "校验值", index = 4, maxLength = 8, serializer = ByteArraySerializer.class)
    private byte[] checkValue;

    // The parameter order differs from the field order: kekIndex comes last here but is sent as
    // field 2. Callers therefore cannot line up arguments with the wire layout by position. The
    // arrays are kept as the caller's own arrays, not copies.
    public LoadMainKeyCommand(KekUsingType kekUsingType, int index, byte[] keyValue, byte[] checkValue, int kekIndex) {
        this.kekUsingType = kekUsingType;
        this.index = index;
        this.keyValue = keyValue;
        this.checkValue = checkValue;
        this.kekIndex = kekIndex;
    }

    // Maps KekUsingType to and from the one-byte codes 01 to 04 listed here.
    public static class KekUsingTypeSerializer extends EnumSerializer {
        public KekUsingTypeSerializer() {
            super(KekUsingType.class, new byte[][]{{0x01}, {0x02}, {0x03}, {0x04}});
        }
    }

    @ResponseEntity
    public static class LoadMainKeyResponse extends CommandResponse {
        /**
         * Exactly two characters, decoded as a string, so callers compare it with text rather than
         * a number.
         */
        @ProtocolField(description = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
        private String answerCode;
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
