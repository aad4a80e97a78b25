/*
 * Turns a PIN supplied by the host into an encrypted PIN block. It sends the key index, key
 * scheme, PAN input method, PAN, PIN and optional key cipher, in that order. The reply gives a
 * one-byte answer code, the PIN block and the KSN, all as raw byte arrays.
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
 * Encrypts a PIN given by the host into a PIN block (0x1A 0x05).
 */
@CommandEntity(code = {0x1A, 0x05}, response = EncryptPinCommand.EncryptPinResponse.class)
public class EncryptPinCommand extends AbstractCommand {
    // The key index comes first on the wire here, unlike CalcMacCommand, where the algorithm
    // leads.
    @ProtocolField(description = "PIN密钥索引", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @ProtocolField(description = "密钥体系", index = 1, maxLength = 1, minLength = 1, serializer = KeyManageTypeSerializer.class)
    private KeyManageType keyManageType;
    // AccountInputTypeSerializer writes it as a single byte.
    @ProtocolField(description = "主账号方式", index = 2, maxLength = 1, minLength = 1, serializer = AccountInputTypeSerializer.class)
    private AccountInputType inputType;
    // Up to 20 characters. A null PAN is sent as an empty string, set in the constructor.
    @ProtocolField(description = "主账号", index = 3, maxLength = 20, serializer = StringSerializer.class)
    private String pan;
    // Up to 12 bytes, stored as given with no null replacement.
    @ProtocolField(description = "PIN", index = 4, maxLength = 12, serializer = ByteArraySerializer.class)
    private byte[] pin;
    @ProtocolField(description = "工作密钥密文", index = 5, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] wk;

    public EncryptPinCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
                             String pan, byte[] pin) {
        this.keyIndex = workingKey.getIndex();
        // An empty array when no external key cipher is used. This is the same rule as
        // CryptoCommand and the pin CalcMacCommand.
        this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : new byte[0];
        this.keyManageType = keyManageType;
        this.inputType = inputType;
        this.pan = pan == null ? "" : pan;
        this.pin = pin;
    }

    @ResponseEntity
    public static class EncryptPinResponse extends CommandResponse {
        @ProtocolField(description = "应答码", index = 0, maxLength = 1, minLength = 1, serializer = ByteArraySerializer.class)
        private byte[] answerCode;
        @ProtocolField(description = "PIN密文", index = 1, maxLength = 16, serializer = ByteArraySerializer.class)
        private byte[] pinBlock;
        @ProtocolField(description = "KSN", index = 2, maxLength = 10, serializer = ByteArraySerializer.class)
        private byte[] ksn;


        public byte[] getAnswerCode() {
            return answerCode;
        }

        public byte[] getPinBlock() {
            return pinBlock;
        }

        public byte[] getKsn() {
            return ksn;
        }
    }
}
