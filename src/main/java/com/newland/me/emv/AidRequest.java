package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.AIDConfig;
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
 * @ClassName: AidRequest <br>
 * @Description: 该接口未AID数据管理接口。<br>
 */
@CommandDefinition(code = {0x1C, 0x2}, response = AidRequest.AidResponse.class)
public class AidRequest extends CommandRequest {

    /** 清除所有的AID数据 */
    private static final int OPERATECODE_CLEARALL = 0x1;
    /** 添加AID参数数据 */
    private static final int OPERATECODE_ADDAID = 0x2;
    /** 删除指定的AID */
    private static final int OPERATECODE_DELAID = 0x3;
    /** 获取模块签名后所有的AID数据 */
    private static final int OPERATECODE_FETCH_ALL_AID = 0x4;
    /** 获取指定的AID数据 */
    private static final int OPERATECODE_FETCH_ONE_AID = 0x5;

    // A single packager shared by all requests and responses of this class.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    // Private: requests can only be built through the factories, which fix the operation code.
    private AidRequest(int operateCode, byte[] aid) {
        this.operateCode = operateCode;
        this.pkAID = aid;
    }

    /**
     * @Title: clearAll <br>
     * @Description: 清除所有的AID数据 <br>
     * @return <br>
     */
    public static AidRequest clearAll() {
        // Clearing sends an empty payload rather than null.
        return new AidRequest(OPERATECODE_CLEARALL, new byte[0]);
    }

    /**
     * @Title: addAid <br>
     * @Description: 添加AID参数数据 <br>
     * @param aidConfig <br>
     * @return <br>
     */
    public static AidRequest addAid(AIDConfig aidConfig) {
        // Packs the whole AID configuration with the EMV packager.
        byte[] pkAID = packager.pack(aidConfig);
        return new AidRequest(OPERATECODE_ADDAID, pkAID);
    }

    /**
     * @Title: addAidData<br>
     * @Description: 添加已打包的AID参数数据<br>
     * @param aidData AID数据<br>
     * @return <br>
     */
    public static AidRequest addAidData(byte[] aidData) {
        // Sends already-packed bytes unchanged, with the same operation code as addAid.
        return new AidRequest(OPERATECODE_ADDAID, aidData);
    }

    /**
     * @Title: fetchAllAids<br>
     * @Description: 获取模块签名后所有的AID数据<br>
     * @return <br>
     */
    public static AidRequest fetchAllAids() {
        // Fetching everything sends a null payload.
        return new AidRequest(OPERATECODE_FETCH_ALL_AID, null);
    }

    /**
     * @Title: deleteAid <br>
     * @Description: 删除指定的AID <br>
     * @param aid <br>
     * @return <br>
     */
    public static AidRequest deleteAid(byte[] aid) {
        // Only the AID is set, so the packed payload identifies the entry by AID alone.
        AIDConfig aidConfig = newAidConfig();
        aidConfig.setAid(aid);
        byte[] pkAID = packager.pack(aidConfig);
        return new AidRequest(OPERATECODE_DELAID, pkAID);
    }

    /**
     * @Title: fetchAid<br>
     * @Description: 获取指定的AID数据 <br>
     * @param aid <br>
     * @return <br>
     */
    public static AidRequest fetchAid(byte[] aid) {
        // Builds the same AID-only payload as deleteAid, with operation code 5.
        AIDConfig aidConfig = newAidConfig();
        aidConfig.setAid(aid);
        byte[] pkAID = packager.pack(aidConfig);
        return new AidRequest(OPERATECODE_FETCH_ONE_AID, pkAID);
    }

    /** 操作码 */
    @CommandField(name = "操作码", index = 0, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int operateCode;

    /** AID参数内容 */
    @CommandField(name = "AID数据", index = 1, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] pkAID;

    /**
     * @ClassName: AidResponse <br>
     * @Description: 该类用于描述模块指令应答数据字段 <br>
     */
    @ResponseEntity
    public static final class AidResponse extends CommandResponse {

        /**
         * @Title: getAidConfig<br>
         * @Description: 获取AID对象 <br>
         * @return <br>
         */
        public AIDConfig getAidConfig() {
            // Unpacks the reply into a single configuration object.
            return packager.unpack(transData, AIDConfig.class, null);
        }

        /**
         * @Title: getAidConfigList<br>
         * @Description: 获取AID对象列表 <br>
         * @return <br>
         */
        public List<AIDConfig> getAidConfigList() {
            // Unpacks the reply as a list, passing 0x1 to the packager.
            return packager.unpackList(transData, AIDConfig.class, 0x1);
        }

        /** 交易数据 */
        @CommandField(name = "交易相关数据", index = 0, maxLength = 3096, serializer = ByteArraySerializer.class)
        private byte[] transData;
    }

    // 通过私有构造函数创建AIDConfig
    private static AIDConfig newAidConfig() {
        // AIDConfig has no public constructor, so one is made through reflection.
        AIDConfig aidConfig = null;
        try {
            Constructor<AIDConfig> newexistAidConfig_newConfig = AIDConfig.class.getDeclaredConstructor();
            newexistAidConfig_newConfig.setAccessible(true);
            aidConfig = newexistAidConfig_newConfig.newInstance();
        } catch (Exception e) {
            // Any reflection failure is rethrown as a DeviceInvokeException, and the cause is not
            // kept.
            throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
        }
        return aidConfig;
    }

}
