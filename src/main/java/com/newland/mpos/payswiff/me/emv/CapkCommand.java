/*
 * Manages the CA public keys stored on the device with command 28/1. Most factories choose an
 * operation code and pack a CAPublicKey with the shared EMV packager. For clear, delete and
 * fetch-one this is a blank key carrying the RID, plus the index for delete and fetch-one. For
 * addCapk it is the caller's full key. addCapkRaw and fetchAllCapk skip packing and send the
 * caller's bytes or null. The response's bytes decode into one key or a list.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.module.common.emv.CAPublicKey;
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
        code = {28, 1},
        responseClass = CapkCommand.CapkResponse.class
)
public class CapkCommand extends PacketBase {
    private static final int OPERATECODE_CLEARALL = 1;
    private static final int OPERATECODE_ADDCAPK = 2;
    private static final int OPERATECODE_DELCAPK = 3;
    private static final int OPERATECODE_FETCH_ALL_CAPK = 4;
    private static final int OPERATECODE_FETCH_ONE_CAPK = 5;
    // One packager is shared by the factories and CapkResponse for packing and unpacking.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();
    @CommandField(
            description = "操作码",
            index = 0,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int operateCode;
    @CommandField(
            description = "参数",
            index = 1,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] pkPayload;

    // Protected, unlike the private AidConfigCommand constructor, so subclasses and classes in
    // this package can build a command with any operation code and payload.
    protected CapkCommand(int operateCode, byte[] pkPayload) {
        this.operateCode = operateCode;
        this.pkPayload = pkPayload;
    }

    public static CapkCommand fetchAllCapk() {
        return new CapkCommand(OPERATECODE_FETCH_ALL_CAPK, null);
    }

    // Uses operation code 1 with a packed key carrying the given RID, whereas
    // AidConfigCommand.clearAll sends an empty payload.
    public static CapkCommand clearCapk(byte[] rid) {
        CAPublicKey publickey = newCapkKey();
        publickey.setRid(rid);
        byte[] fieldPacket = packager.pack(publickey);
        return new CapkCommand(OPERATECODE_CLEARALL, fieldPacket);
    }

    public static CapkCommand addCapk(byte[] rid, CAPublicKey pKey) {
        // Sets the RID on the caller's own key object, so the caller sees this change after the
        // call returns.
        pKey.setRid(rid);
        byte[] fieldPacket = packager.pack(pKey);
        return new CapkCommand(OPERATECODE_ADDCAPK, fieldPacket);
    }

    // The RID and the key index together make up the packed key sent with the delete code.
    public static CapkCommand deleteCapk(byte[] rid, int keyIndex) {
        CAPublicKey key = newCapkKey();
        key.setRid(rid);
        key.setIndex(keyIndex);
        byte[] fieldPacket = packager.pack(key);
        return new CapkCommand(OPERATECODE_DELCAPK, fieldPacket);
    }

    // Sends a payload the caller has already packed under the add code, without going through the
    // packager.
    public static CapkCommand addCapkRaw(byte[] payload) {
        return new CapkCommand(OPERATECODE_ADDCAPK, payload);
    }

    public static CapkCommand fetchOneCapk(byte[] rid, int index) {
        CAPublicKey key = newCapkKey();
        key.setRid(rid);
        key.setIndex(index);
        byte[] fieldPacket = packager.pack(key);
        return new CapkCommand(OPERATECODE_FETCH_ONE_CAPK, fieldPacket);
    }

    // CAPublicKey has no public no-arg constructor
    private static CAPublicKey newCapkKey() {
        try {
            // getDeclaredConstructor finds the no-arg constructor whatever its access, and
            // setAccessible allows the call. Any failure is rethrown as DeviceInvokeException.
            Constructor<CAPublicKey> constructor = CAPublicKey.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception ex) {
            throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
        }
    }

    @ResponseEntity
    public static final class CapkResponse extends ResponseBase {
        @CommandField(
                description = "交易相关数据",
                index = 0,
                maxLength = 3096,
                serializer = ByteArraySerializer.class
        )
        private byte[] transData;

        public CapkResponse() {
        }

        /**
         * Decodes transData as one key, while getCapPublicKeyList decodes the same bytes as a
         * list.
         */
        public CAPublicKey getCapPublicKey() {
            return packager.unpack(this.transData, CAPublicKey.class, null);
        }

        public List<CAPublicKey> getCapPublicKeyList() {
            return packager.unpackList(this.transData, CAPublicKey.class, 2);
        }
    }
}
