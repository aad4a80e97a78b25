/*
 * Computes a MAC in a single request. The algorithm, key scheme, key index, optional key cipher
 * and data are sent in that order. Data above the 1024-byte field limit goes through the block
 * command in the mac package. MacAlgorithmSerializer and CalcMacResponse are also used by that
 * block command, so any change here affects both.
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
 * Computes a MAC over the data with a MAC working key (0x1A 0x03).
 */
@CommandEntity(code = {0x1A, 0x03}, response = CalcMacCommand.CalcMacResponse.class)
public class CalcMacCommand extends AbstractCommand {
    @ProtocolField(description = "MAC算法", index = 0, maxLength = 1, minLength = 1, serializer = MacAlgorithmSerializer.class)
    private MacAlgorithm algorithm;
    // The key scheme is sent through KeyManageTypeSerializer as one byte.
    @ProtocolField(description = "密钥体系", index = 1, maxLength = 1, minLength = 1, serializer = KeyManageTypeSerializer.class)
    private KeyManageType keyManageType;
    // One byte, which limits the key indexes that can be addressed to those that fit.
    @ProtocolField(description = "MAC密钥索引", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @ProtocolField(description = "工作密钥密文", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] wk;
    @ProtocolField(description = "MAC数据", index = 4, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] data;

    public CalcMacCommand(MacAlgorithm algorithm, KeyManageType keyManageType, WorkingKey workingKey, byte[] data) {
        this.algorithm = algorithm;
        this.keyManageType = keyManageType;
        this.keyIndex = workingKey.getIndex();
        // An empty array, not null, when no external key cipher is used, so the cipher field is
        // sent with zero length.
        this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : new byte[0];
        this.data = data;
    }

    public static class MacAlgorithmSerializer extends EnumSerializer {
        public MacAlgorithmSerializer() {
            // The codes follow the MacAlgorithm constants in declaration order, starting at 0x01,
            // so the first constant is sent as 01.
            super(MacAlgorithm.class, new byte[][]{{0x01}, {0x02}, {0x03}, {0x04}, {0x05}});
        }
    }

    @ResponseEntity
    public static class CalcMacResponse extends CommandResponse {
        /**
         * A two-character string, read by StringSerializer.
         */
        @ProtocolField(description = "应答码", index = 0, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
        private String answerCode;
        @ProtocolField(description = "MAC", index = 1, maxLength = 16, serializer = ByteArraySerializer.class)
        private byte[] mac;
        @ProtocolField(description = "KSN", index = 2, maxLength = 10, serializer = ByteArraySerializer.class)
        private byte[] ksn;


        public String getAnswerCode() {
            return answerCode;
        }

        public MacResult getMacResult() {
            // Each call wraps the current mac and ksn arrays in a new MacResult.
            return new MacResult(mac, ksn);
        }
    }
}
