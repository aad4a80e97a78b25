/*
 * Loads a DUKPT initial key. It sends the key type, index, IPEK, KSN, and the index and value of
 * the key labelled as the encrypting key, in that order. KSNKeyTypeSerializer and
 * KSNLoadResultSerializer turn the two enums into one-byte codes. The reply decodes a single byte
 * into a KSNLoadResult.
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
 * Loads a DUKPT initial key with its key serial number (0x1A 0x06).
 */
@CommandEntity(code = {0x1A, 0x06}, response = LoadIpekCommand.LoadIpekResponse.class)
public class LoadIpekCommand extends AbstractCommand {
    // Written as 01 or 02 by KSNKeyTypeSerializer.
    @ProtocolField(description = "IPEK类型", index = 0, maxLength = 1, minLength = 1, serializer = KSNKeyTypeSerializer.class)
    private KSNKeyType ksnKeyType;
    @ProtocolField(description = "索引", index = 1, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int index;
    // Up to 32 bytes.
    @ProtocolField(description = "IPEK", index = 2, maxLength = 32, serializer = ByteArraySerializer.class)
    private byte[] ipek;
    // Up to 12 bytes.
    @ProtocolField(description = "KSN", index = 3, maxLength = 12, serializer = ByteArraySerializer.class)
    private byte[] ksn;
    // One byte, so only key indexes that fit in a byte can be sent.
    @ProtocolField(description = "加密密钥索引", index = 4, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int defaultKeyIndex;
    // Up to 32 bytes.
    @ProtocolField(description = "加密密钥", index = 5, maxLength = 32, serializer = ByteArraySerializer.class)
    private byte[] defaultKeyValue;

    public LoadIpekCommand(KSNKeyType ksnKeyType, int index, byte[] ipek, byte[] ksn, int defaultKeyIndex,
                           byte[] defaultKeyValue) {
        // All arrays are stored as given, with no null or length checks before serialization.
        this.ksnKeyType = ksnKeyType;
        this.index = index;
        this.ipek = ipek;
        this.ksn = ksn;
        this.defaultKeyIndex = defaultKeyIndex;
        this.defaultKeyValue = defaultKeyValue;
    }

    public static class KSNKeyTypeSerializer extends EnumSerializer {
        public KSNKeyTypeSerializer() {
            // The codes follow the constants in declaration order: the first KSNKeyType is 01 and
            // the second is 02.
            super(KSNKeyType.class, new byte[][]{{0x01}, {0x02}});
        }
    }

    @ResponseEntity
    public static class LoadIpekResponse extends CommandResponse {
        @ProtocolField(description = "结果", index = 0, maxLength = 1, minLength = 1, serializer = KSNLoadResultSerializer.class)
        private KSNLoadResult result;


        public KSNLoadResult getResult() {
            return result;
        }

        public static class KSNLoadResultSerializer extends EnumSerializer {
            public KSNLoadResultSerializer() {
                // 0x00 maps to the first KSNLoadResult constant and 0x01 to the second.
                super(KSNLoadResult.class, new byte[][]{{0x00}, {0x01}});
            }
        }
    }
}
