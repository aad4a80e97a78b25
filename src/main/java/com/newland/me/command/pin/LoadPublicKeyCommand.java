/*
 * Builds the request that sends a public key with its index, modulus, exponent, two signatures and
 * an encrypted PIN block, and reads back a one-byte result. The constructor is the only place
 * values enter. It turns the modulus from hex text into bytes and keeps the other arrays as given.
 * Fields go out in ProtocolField index order, and the two enums are encoded by the nested
 * serializers.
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
 * Loads an RSA public key (0x1A 0x07): modulus and exponent with their signatures.
 */
@CommandEntity(code = {0x1A, 0x07}, response = LoadPublicKeyCommand.LoadPublicKeyResponse.class)
public class LoadPublicKeyCommand extends AbstractCommand {
    @ProtocolField(description = "公钥类型", index = 0, maxLength = 1, minLength = 1, serializer = LoadPKTypeSerializer.class)
    private LoadPKType type;
    @ProtocolField(description = "索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int index;
    // Up to 512 bytes, which is up to 1024 hex characters in the constructor's modulus string; for
    // example "0A1B" becomes the two bytes 0x0A, 0x1B.
    @ProtocolField(description = "模", index = 2, maxLength = 512, serializer = ByteArraySerializer.class)
    private byte[] modulus;
    @ProtocolField(description = "签名", index = 3, maxLength = 512, serializer = ByteArraySerializer.class)
    private byte[] signature;
    @ProtocolField(description = "指数", index = 4, maxLength = 8, serializer = ByteArraySerializer.class)
    private byte[] exponent;
    // This second signature field is sent after the exponent. It shares the description of field 3
    // but holds a separate value.
    @ProtocolField(description = "签名", index = 5, maxLength = 512, serializer = ByteArraySerializer.class)
    private byte[] rsignature;
    @ProtocolField(description = "PIN密文", index = 6, maxLength = 512, serializer = ByteArraySerializer.class)
    private byte[] encryptedPinBlock;

    // Unlike the other arrays, the modulus arrives as a hex string and is converted here with
    // ISOUtils.hex2byte, so a caller holding raw bytes must hex-encode them first.
    public LoadPublicKeyCommand(LoadPKType type, int index, String modulus, byte[] signature, byte[] exponent,
                                byte[] rsignature, byte[] encryptedPinBlock) {
        this.type = type;
        this.index = index;
        this.modulus = com.newland.mtype.util.ISOUtils.hex2byte(modulus);
        this.signature = signature;
        this.exponent = exponent;
        this.rsignature = rsignature;
        this.encryptedPinBlock = encryptedPinBlock;
    }

    // Only two codes, 01 and 02, are listed for LoadPKType.
    public static class LoadPKTypeSerializer extends EnumSerializer {
        public LoadPKTypeSerializer() {
            super(LoadPKType.class, new byte[][]{{0x01}, {0x02}});
        }
    }

    @ResponseEntity
    public static class LoadPublicKeyResponse extends CommandResponse {
        /**
         * A single byte, decoded into LoadPKResultCode by the serializer nested below.
         */
        @ProtocolField(description = "结果", index = 0, maxLength = 1, minLength = 1, serializer = LoadPKResultCodeSerializer.class)
        private LoadPKResultCode resultCode;


        public LoadPKResultCode getResultCode() {
            return resultCode;
        }

        public static class LoadPKResultCodeSerializer extends EnumSerializer {
            public LoadPKResultCodeSerializer() {
                // Three result codes, 00 to 02, are listed.
                super(LoadPKResultCode.class, new byte[][]{{0x00}, {0x01}, {0x02}});
            }
        }
    }
}
