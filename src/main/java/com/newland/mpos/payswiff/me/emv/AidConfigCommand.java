/*
 * Manages the AID table kept on the device through command 28/2. Each factory picks an operation
 * code (1 clear all, 2 add, 3 delete, 4 fetch all, 5 fetch one) and, where one is needed, packs an
 * AIDConfig into bytes with the shared EMV packager. Delete and fetch-one pack a blank AIDConfig
 * on which only the AID is set. The response carries raw bytes that the same packager decodes into
 * one AIDConfig or a list of them.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.module.common.emv.AIDConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

import java.lang.reflect.Constructor;
import java.util.List;

@CommandEntity(
        code = {28, 2},
        responseClass = AidConfigCommand.AidConfigResponse.class
)
public class AidConfigCommand extends PacketBase {
    private static final int OPERATECODE_CLEARALL = 1;
    private static final int OPERATECODE_ADDAID = 2;
    private static final int OPERATECODE_DELAID = 3;
    private static final int OPERATECODE_FETCH_ALL_AID = 4;
    private static final int OPERATECODE_FETCH_ONE_AID = 5;
    // A single packager is shared by the static factories and the response, and it is used both to
    // pack requests and to unpack replies.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();
    @CommandField(
            description = "操作码",
            index = 0,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int operateCode;
    // What this payload holds depends on the operation code. It is empty for clear all and null
    // for fetch all.
    @CommandField(
            description = "AID数据",
            index = 1,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] pkAID;

    private AidConfigCommand(int operateCode, byte[] pkAID) {
        this.operateCode = operateCode;
        this.pkAID = pkAID;
    }

    public static AidConfigCommand clearAll() {
        // Clearing sends an empty array rather than null.
        return new AidConfigCommand(OPERATECODE_CLEARALL, new byte[0]);
    }

    public static AidConfigCommand addAid(AIDConfig aidConfig) {
        byte[] fieldPacket = packager.pack(aidConfig);
        return new AidConfigCommand(OPERATECODE_ADDAID, fieldPacket);
    }

    // Unlike addAid, this takes an already packed payload and sends it unchanged, without going
    // through the packager.
    public static AidConfigCommand addAidData(byte[] aidData) {
        return new AidConfigCommand(OPERATECODE_ADDAID, aidData);
    }

    public static AidConfigCommand fetchAllAid() {
        return new AidConfigCommand(OPERATECODE_FETCH_ALL_AID, null);
    }

    public static AidConfigCommand deleteAid(byte[] aid) {
        // Only the AID is set on the blank config before it is packed.
        AIDConfig aidConfig = newAidConfig();
        aidConfig.setAid(aid);
        byte[] fieldPacket = packager.pack(aidConfig);
        return new AidConfigCommand(OPERATECODE_DELAID, fieldPacket);
    }

    public static AidConfigCommand fetchOneAid(byte[] aid) {
        AIDConfig tmpAID = newAidConfig();
        tmpAID.setAid(aid);
        byte[] fieldPacket = packager.pack(tmpAID);
        return new AidConfigCommand(OPERATECODE_FETCH_ONE_AID, fieldPacket);
    }

    // AIDConfig has no public no-arg constructor
    private static AIDConfig newAidConfig() {
        try {
            // getDeclaredConstructor finds the no-arg constructor whatever its access, and
            // setAccessible lets it be called. Any failure, including a missing constructor, is
            // rethrown as DeviceInvokeException.
            Constructor<AIDConfig> constructor = AIDConfig.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception ex) {
            throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
        }
    }

    @ResponseEntity
    public static final class AidConfigResponse extends ResponseBase {
        @CommandField(
                description = "交易相关数据",
                index = 0,
                maxLength = 3096,
                serializer = ByteArraySerializer.class
        )
        private byte[] transData;

        public AidConfigResponse() {
        }

        public AIDConfig getAidConfig() {
            // Decodes transData as a single AIDConfig, while getAidConfigList decodes the same
            // bytes as a list.
            return packager.unpack(this.transData, AIDConfig.class, null);
        }

        public List<AIDConfig> getAidConfigList() {
            return packager.unpackList(this.transData, AIDConfig.class, 1);
        }
    }
}
