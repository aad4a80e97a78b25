/*
 * Builds requests that manage the reader's CA public key table and decodes the answers, in the
 * same shape as the AID commands: an operation code, then a TLV payload packed by a shared
 * EmvPackager. Keys are named by RID plus index. key() packs a CAPublicKey holding just those and
 * leaves the index out when it is null, which clearCapk uses to send a RID alone. Responses keep
 * the raw bytes and are unpacked on request as one key or a list.
 */
package com.newland.me.command.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.module.common.emv.*;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ProtocolField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

import java.util.List;

/**
 * The reader's list of CA public keys (0x1C 0x01): an operation code (01 clear, 02 add, 03 delete, 04 fetch
 * all, 05 fetch one) and the entry packed as TLV.
 */
@CommandEntity(code = {0x1C, 0x01}, response = CapkCommands.CapkResponse.class)
public class CapkCommands extends AbstractCommand {
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @ProtocolField(description = "操作码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int operateCode;
    @ProtocolField(description = "参数", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] payload;

    private CapkCommands(int operateCode, byte[] payload) {
        this.operateCode = operateCode;
        // A null payload (clear all, fetch all) becomes an empty array, so the field is still
        // present with zero bytes.
        this.payload = payload == null ? new byte[0] : payload;
    }

    // index is an Integer so that null can mean no index; delete and fetch pass a primitive int,
    // which auto-boxes to a non-null value.
    private static byte[] key(byte[] rid, Integer index) {
        CAPublicKey k = new CAPublicKey();
        k.setRid(rid);
        if (index != null) {
            k.setIndex(index);
        }
        return packager.pack(k);
    }

    /** A null RID clears every key. */
    public static CapkCommands clearCapk(byte[] rid) {
        // With a RID, the payload is a CAPublicKey carrying only that RID; with null, the payload
        // is empty, as for fetch-all.
        return new CapkCommands(0x01, rid == null ? null : key(rid, null));
    }

    public static CapkCommands addCapkWithKey(byte[] rid, CAPublicKey capk) {
        // The RID is written into the caller's own CAPublicKey, so the passed object is changed;
        // capk must not be null.
        capk.setRid(rid);
        return new CapkCommands(0x02, packager.pack(capk));
    }

    public static CapkCommands updateCapk(byte[] tlvData) {
        // Sends already-packed TLV unchanged under the add code 0x02, the same code as
        // addCapkWithKey; only the way the bytes are made differs.
        return new CapkCommands(0x02, tlvData);
    }

    public static CapkCommands deleteCapk(byte[] rid, int index) {
        return new CapkCommands(0x03, key(rid, index));
    }

    public static CapkCommands fetchAllCapks() {
        return new CapkCommands(0x04, null);
    }

    public static CapkCommands fetchCapk(byte[] rid, int index) {
        return new CapkCommands(0x05, key(rid, index));
    }

    /** One entry as TLV, or a list of entries each after a 2-byte length. */
    @ResponseEntity
    public static final class CapkResponse extends CommandResponse {
        @ProtocolField(description = "数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] data;

        public CAPublicKey getCapPublicKey() {
            return packager.unpack(data, CAPublicKey.class, null);
        }

        public List<CAPublicKey> getCapPublicKeyList() {
            // The 2 matches the two-byte length before each key in the list, where AID lists use
            // one byte.
            return packager.unpackList(data, CAPublicKey.class, 2);
        }
    }
}
