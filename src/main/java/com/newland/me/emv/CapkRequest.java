package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * @ClassName: CapkRequest <br>
 * @Description: 该类未CAPK密钥数据管理接口。 <br>
 */
@CommandDefinition(code = {0x1C, 0x1}, response = CapkRequest.CapkResponse.class)
public class CapkRequest extends CommandRequest {

    /** 清除所有的CAPK数据 */
    private static final int OPERATECODE_CLEARALL = 0x1;
    /** 添加CAPK密钥 */
    private static final int OPERATECODE_ADDCAPK = 0x2;
    /** 删除对应的CAPK密钥 */
    private static final int OPERATECODE_DELCAPK = 0x3;
    /** 获取模块中的所有的CAPK密钥 */
    private static final int OPERATECODE_FETCH_ALL_CAPK = 0x4;
    /** 获取指定的CAPK密钥 */
    private static final int OPERATECODE_FETCH_ONE_CAPK = 0x5;

    // A single packager shared by all requests and responses of this class.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    // Protected so that subclasses can send their own operation code and payload.
    protected CapkRequest(int operateCode, byte[] pkPayload) {
        this.operateCode = operateCode;
        this.pkPayload = pkPayload;

    }

    /**
     * @Title: fetchAllCapks <br>
     * @Description: 获取模块中的所有的CAPK密钥列表 <br>
     * @return <br>
     */
    public static CapkRequest fetchAllCapks() {
        // Fetching all keys sends a null payload.
        return new CapkRequest(OPERATECODE_FETCH_ALL_CAPK, null);
    }

    /**
     * @Title: clearCapk <br>
     * @Description: 清除所有的CAPK数据 <br>
     * @param rid <br>
     * @return <br>
     */
    public static CapkRequest clearCapk(byte[] rid) {
        // The payload is a key holding only the RID, sent with operation code 1.
        CAPublicKey capk = newCapPublicKey();
        capk.setRid(rid);
        byte[] pkPayload = packager.pack(capk);
        return new CapkRequest(OPERATECODE_CLEARALL, pkPayload);
    }

    /**
     * @Title: deleteCapk <br>
     * @Description: 删除指定的CAPK密钥 <br>
     * @param rid <br>
     * @param keyIndex <br>
     * @return <br>
     */
    public static CapkRequest deleteCapk(byte[] rid, int keyIndex) {
        // The RID and key index together identify the key; other fields are left at their
        // defaults.
        CAPublicKey capk = newCapPublicKey();
        capk.setRid(rid);
        capk.setIndex(keyIndex);
        byte[] pkPayload = packager.pack(capk);
        return new CapkRequest(OPERATECODE_DELCAPK, pkPayload);
    }

    /**
     * @Title: addCapkWithKey <br>
     * @Description: 添加CAPK密钥 <br>
     * @param rid <br>
     * @param capk <br>
     * @return <br>
     */
    public static CapkRequest addCapkWithKey(byte[] rid, CAPublicKey capk) {
        // Overwrites the RID on the caller's key object before packing.
        capk.setRid(rid);
        byte[] pkPayload = packager.pack(capk);
        return new CapkRequest(OPERATECODE_ADDCAPK, pkPayload);
    }

    /**
     * @Title: updateCapk <br>
     * @Description: 添加CAPK参数数据 <br>
     * @param capkData <br>
     * @return <br>
     */
    public static CapkRequest updateCapk(byte[] capkData) {
        // Sends already-packed bytes unchanged, with the same operation code as addCapkWithKey.
        return new CapkRequest(OPERATECODE_ADDCAPK, capkData);
    }

    /**
     * @Title: fetchCapk <br>
     * @Description: 获取指定的CAPK密钥 <br>
     * @param rid <br>
     * @param keyIndex <br>
     * @return <br>
     */
    public static CapkRequest fetchCapk(byte[] rid, int keyIndex) {
        // Uses the same RID and index payload as deleteCapk, with operation code 5.
        CAPublicKey capk = newCapPublicKey();
        capk.setRid(rid);
        capk.setIndex(keyIndex);
        byte[] pkPayload = packager.pack(capk);
        return new CapkRequest(OPERATECODE_FETCH_ONE_CAPK, pkPayload);
    }

    /**
     * @ClassName: CapkResponse <br>
     * @Description: 该类用于描述模块指令应答数据字段 <br>
     */
    @ResponseEntity
    public static final class CapkResponse extends CommandResponse {

        /**
         * @Title: getCapPublicKey <br>
         * @Description: 获取交易公钥对象 <br>
         * @return <br>
         */
        public CAPublicKey getCapPublicKey() {
            // Unpacks the reply into a single key.
            return packager.unpack(transData, CAPublicKey.class, null);
        }

        /**
         * @Title: getCapPublicKeyList <br>
         * @Description: 获取交易公钥对象列表 <br>
         * @return <br>
         */
        public List<CAPublicKey> getCapPublicKeyList() {
            // Unpacks a list of keys, passing 0x2 to the packager.
            return packager.unpackList(transData, CAPublicKey.class, 0x2);
        }

        /** 交易公钥数据 */
        @CommandField(name = "交易相关数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] transData;
    }

    /** 操作码 */
    @CommandField(name = "操作码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int operateCode;

    /** CAPK参数 */
    @CommandField(name = "参数", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] pkPayload;

    // CAPublicKey is created through its declared no-argument constructor, made accessible by
    // reflection.
    private static CAPublicKey newCapPublicKey() {
        CAPublicKey capk = null;
        try {
            Constructor<CAPublicKey> capkInfo_newConfig = CAPublicKey.class.getDeclaredConstructor();
            capkInfo_newConfig.setAccessible(true);
            capk = capkInfo_newConfig.newInstance();
        } catch (Exception e) {
            // Any reflection failure is rethrown as a DeviceInvokeException, and the cause is not
            // kept.
            throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
        }
        return capk;
    }

}
