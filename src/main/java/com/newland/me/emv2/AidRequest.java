/*
 * Builds the device command that manages AID parameters in the EMV module: clear all, add, delete,
 * fetch all or fetch one, each selected by a one-byte operation code. Static factory methods pick
 * the code and prepare the payload. Where a payload is needed, they pack an AIDConfig through a
 * shared EmvPackager. The private constructor only stores the three annotated fields. The nested
 * AidResponse unpacks the reply bytes back into one AIDConfig or a list, using the same packager.
 */
package com.newland.me.emv2;

import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.module.common.emv.EmvPackager;

import java.util.List;

@com.newland.mtypex.message.CommandEntity(code = {0x1c, 0x02}, responseClass = AidRequest.AidResponse.class)
public class AidRequest extends com.newland.mtypex.command.AbstractCommand {


    // Operation codes 0x01 to 0x05 go into operateCode, which is a fixed one-byte field, and
    // select the AID action the device runs.
    private static final int OPERATECODE_CLEARALL = 0x01;

    private static final int OPERATECODE_ADDAID = 0x02;

    private static final int OPERATECODE_DELAID = 0x03;

    private static final int OPERATECODE_FETCH_ALL_AID = 0x04;

    private static final int OPERATECODE_FETCH_ONE_AID = 0x05;

    @com.newland.mtypex.message.CommandField(name = "操作码", index = 0, maxLength = 1, fixedLength = 1, serializer = com.newland.me.a.serializer.IntegerSerializer.class)
    private int operateCode;

    @com.newland.mtypex.message.CommandField(name = "AID数据", index = 1, maxLength = 1024, serializer = com.newland.me.a.serializer.ByteArraySerializer.class)
    private byte[] pkAID;

    @com.newland.mtypex.message.CommandField(name = "标识", index = 2, maxLength = 1, fixedLength = 1, serializer = CapkRequest.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    // Shared by every factory and by AidResponse, so packing and unpacking go through one packager
    // instance.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    private AidRequest(EmvWorkingMode emvAlgorithmType, int operateCode, byte[] pkAID) {
        this.operateCode = operateCode;
        this.pkAID = pkAID;
        this.emvAlgorithmType = emvAlgorithmType;
    }

    public static AidRequest clearAll(EmvWorkingMode workingMode) {
        // Clearing names no AID, so an empty array is sent instead of packed data.
        return new AidRequest(workingMode, OPERATECODE_CLEARALL,new byte[0]);
    }

    public static AidRequest addAid(EmvWorkingMode workingMode, AIDConfig pkAIDConfig) {
        // Packs the caller's full AIDConfig, whereas delete and fetch-one pack a config that holds
        // only the AID.
        byte[]  packe = packager.pack(pkAIDConfig);
        return new AidRequest(workingMode, OPERATECODE_ADDAID, packe);
    }


    public static AidRequest delAid(EmvWorkingMode workingMode, byte[] pkAID) {
        AIDConfig aidConfig = newAidConfig();
        aidConfig.setAid(pkAID);
        byte[] packe = packager.pack(aidConfig);
        return new AidRequest(workingMode, OPERATECODE_DELAID, packe);
    }

    public static AidRequest fetchAllAid(EmvWorkingMode workingMode) {
        // Fetching all names no AID, so the payload is left null.
        return new AidRequest(workingMode, OPERATECODE_FETCH_ALL_AID,null);
    }


    public static AidRequest addAidBytes(EmvWorkingMode workingMode,byte[] aidbytes){
        // Sends already packed bytes unchanged, so they must already be in the packager's AID
        // format and within the field's 1024-byte maximum.
        return new AidRequest(workingMode,OPERATECODE_ADDAID,aidbytes);
    }

    //这里是由于AID对像不允许用户去构造 所以通过这种方式去获到对像
    private static AIDConfig newAidConfig(){
        // AIDConfig's no-argument constructor is reached by reflection and made accessible. Any
        // failure, such as a missing constructor, is rethrown as DeviceInvokeException without the
        // original exception attached.
        try {
            java.lang.reflect.Constructor<AIDConfig>  constructor =
                    AIDConfig.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
        }
    }

    public static AidRequest fetchOneAid(EmvWorkingMode workingMode, byte[] pkAID) {
        AIDConfig aidConfig = newAidConfig();
        aidConfig.setAid(pkAID);
        byte[] packe = packager.pack(aidConfig);
        return new AidRequest(workingMode, OPERATECODE_FETCH_ONE_AID, packe);
    }

    @com.newland.mtypex.message.ResponseEntity
    public static final class AidResponse extends com.newland.mtypex.message.CommandResponse {

        @CommandField(name = "交易相关数据", index = 0, maxLength = 3096, serializer = com.newland.me.a.serializer.ByteArraySerializer.class)
        private byte[] transData;

        public AIDConfig toAidConfig() {
            // Decodes transData into a single AIDConfig, passing null as the packager's target
            // argument.
            return packager.unpack(transData, AIDConfig.class, null);
        }

        public List<AIDConfig> toAidConfigList(){
            // Decodes transData as a list of AIDConfig records, passing 1 as the packager's third
            // argument, where CapkResponse passes 2 for its list.
            return packager.unpackList(transData, AIDConfig.class, 1);
        }
    }
}
