/*
 * Sends one block of a multi-block MAC per request. The caller splits the data and sends the block
 * type, algorithm, key scheme, key index, optional key cipher, block and IV in that order. The
 * response class reuses the single-block MAC response from the pin package and only adds shortcuts
 * to the MAC and KSN.
 */
package com.newland.me.command.mac;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.me.command.pin.CalcMacCommand.MacAlgorithmSerializer;
import com.newland.me.command.serializer.KeyManageTypeSerializer;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * MAC at the K21 over data of any length (0x1A 0x21), sent in blocks of up to 1024 bytes: the
 * block's place (only, first, next, last), the algorithm, key scheme, MAC key index, key cipher,
 * the block and the initial vector. The answer to the only or last block gives the MAC and KSN.
 */
@CommandEntity(code = {0x1A, 0x21}, response = CalcMacCommand.CalcMacResponse.class)
public class CalcMacCommand extends AbstractCommand {
    // The constants' order decides their wire codes through MacBlockTypeSerializer: ONLY_BLOCK is
    // 00 and LAST_BLOCK is 03.
    public enum MacBlockType { ONLY_BLOCK, FIRST_BLOCK, NEXT_BLOCK, LAST_BLOCK }

    @ProtocolField(description = "数据块类型", index = 0, maxLength = 1, minLength = 1, serializer = MacBlockTypeSerializer.class)
    private MacBlockType blockType;
    @ProtocolField(description = "MAC算法", index = 1, maxLength = 1, minLength = 1, serializer = MacAlgorithmSerializer.class)
    private MacAlgorithm algorithm;
    @ProtocolField(description = "密钥体系", index = 2, maxLength = 1, minLength = 1, serializer = KeyManageTypeSerializer.class)
    private KeyManageType keyManageType;
    @ProtocolField(description = "MAC密钥索引", index = 3, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int keyIndex;
    @ProtocolField(description = "工作密钥密文", index = 4, maxLength = 24, serializer = ByteArraySerializer.class)
    private byte[] wk;
    // Each block may be up to 1024 bytes. For example, 2500 bytes go out as a FIRST_BLOCK of 1024,
    // a NEXT_BLOCK of 1024 and a LAST_BLOCK of 452.
    @ProtocolField(description = "MAC数据", index = 5, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] data;
    // Up to 16 bytes, stored as given, null included.
    @ProtocolField(description = "初始向量", index = 6, maxLength = 16, serializer = ByteArraySerializer.class)
    private byte[] iv;

    public CalcMacCommand(MacBlockType blockType, MacAlgorithm algorithm, KeyManageType keyManageType,
                          WorkingKey workingKey, byte[] data, byte[] iv) {
        // workingKey must be non-null, because its index and external-key flag are read here.
        this.blockType = blockType;
        this.algorithm = algorithm;
        this.keyManageType = keyManageType;
        this.keyIndex = workingKey.getIndex();
        // When isUsingOutWK is false, wk stays null here. The pin-package variant uses an empty
        // array instead.
        this.wk = workingKey.isUsingOutWK() ? workingKey.getWk() : null;
        this.data = data;
        this.iv = iv;
    }

    public static class MacBlockTypeSerializer extends EnumSerializer {
        public MacBlockTypeSerializer() {
            // The codes follow the constants in declaration order, from ONLY_BLOCK to LAST_BLOCK.
            super(MacBlockType.class, new byte[][]{{0x00}, {0x01}, {0x02}, {0x03}});
        }
    }

    /** The answer, as the one-block MAC command's: the answer code, the MAC and the KSN. */
    @ResponseEntity
    public static class CalcMacResponse extends com.newland.me.command.pin.CalcMacCommand.CalcMacResponse {
        public byte[] getMac() {
            // getMacResult builds a new MacResult on each call from the inherited mac and ksn
            // fields.
            return getMacResult().getMac();
        }

        public byte[] getKsn() {
            return getMacResult().getKsn();
        }
    }
}
