/*
 * Builds requests that manage the reader's AID table, each an operation code followed by a TLV
 * payload, and decodes the answer. The constructor is private; static factories choose the code
 * and make the payload with a shared EmvPackager. Add sends a full AIDConfig, delete and fetch-one
 * send a config holding only the AID as the lookup key, and clear and fetch-all send nothing. The
 * response keeps the raw bytes and unpacks them on demand, as one config or as a length-prefixed
 * list, so the caller picks the getter that matches the request sent.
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
 * The reader's list of applications (AIDs) (0x1C 0x02): an operation code (01 clear, 02 add, 03 delete, 04 fetch
 * all, 05 fetch one) and the entry packed as TLV.
 */
@CommandEntity(code = {0x1C, 0x02}, response = AidCommands.AidResponse.class)
public class AidCommands extends AbstractCommand {
    // One packager shared by every request and by the nested response.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @ProtocolField(description = "操作码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int operateCode;
    @ProtocolField(description = "参数", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] payload;

    private AidCommands(int operateCode, byte[] payload) {
        this.operateCode = operateCode;
        // Clear and fetch-all pass null, which becomes an empty array, so the payload field is
        // written with zero bytes.
        this.payload = payload == null ? new byte[0] : payload;
    }

    // Packs an AIDConfig in which only the AID is set, so the TLV names the entry to act on and
    // carries nothing else.
    private static byte[] key(byte[] aid) {
        AIDConfig c = new AIDConfig();
        c.setAid(aid);
        return packager.pack(c);
    }

    public static AidCommands clearAll() {
        return new AidCommands(0x01, null);
    }

    public static AidCommands addAid(AIDConfig aidConfig) {
        return new AidCommands(0x02, packager.pack(aidConfig));
    }

    // Same code as addAid, but the caller's TLV bytes go out as they are, without packing; they
    // must fit the 1024-byte field.
    public static AidCommands addAidData(byte[] tlvData) {
        return new AidCommands(0x02, tlvData);
    }

    public static AidCommands deleteAid(byte[] aid) {
        return new AidCommands(0x03, key(aid));
    }

    public static AidCommands fetchAllAids() {
        return new AidCommands(0x04, null);
    }

    public static AidCommands fetchAid(byte[] aid) {
        return new AidCommands(0x05, key(aid));
    }

    /** One entry as TLV, or a list of entries each after a 1-byte length. */
    @ResponseEntity
    public static final class AidResponse extends CommandResponse {
        @ProtocolField(description = "数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] data;

        public AIDConfig getAidConfig() {
            // Reads the data as a single entry, which fits the reply to fetchAid; a fetchAllAids
            // reply is read with getAidConfigList.
            return packager.unpack(data, AIDConfig.class, null);
        }

        public List<AIDConfig> getAidConfigList() {
            // The last argument, 1, matches the one-byte length before each entry in the list.
            return packager.unpackList(data, AIDConfig.class, 1);
        }
    }
}
