/*
 * Starts an EMV transaction on the device under command 0x1C, 0x5. The constructor packs the
 * transaction parameters into one byte field, and the response unpacks its reply bytes together
 * with an EmvTransInfo the caller supplies. Request and response share one static packager
 * instance for packing and unpacking.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.emv.module.EmvPackageParams;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * @ClassName: EmvTransRequest <br>
 * @Description: 启动emv交易 <br>
 *
 */
@CommandDefinition(code = {0x1C, 0x5}, response = EmvTransRequest.EmvTransResponse.class)
public class EmvTransRequest extends CommandRequest {

    /**
     * 用来打包emv交易启动对象
     */
    private static EmvPackager packager = ISOUtils.newEmvPackager();

    /**
     * 请求对象构造器
     *
     * @param transParams 交易参数
     */
    public EmvTransRequest(EmvPackageParams transParams) {

        //将交易参数打包
        byte[] transParamsByte = packager.pack(transParams);
        // The packed bytes are kept as produced; the field declares a maxLength of 1024 bytes for
        // them.
        this.transData = transParamsByte;
    }

    /** 交易相关数据 */
    @CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] transData;

    /**
     * 该类用于描述 交易报文 应答数据字段
     * @ClassName: EmvTransResponse <br>
     */
    @ResponseEntity
    public static final class EmvTransResponse extends CommandResponse {

        /**
         * 该方法从应答数据中解析交易参数
         * @param transInfo 交易信息，需要包含返回的交易参数对象
         * @return 返回包含emv返回参数的对象
         */
        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo) {
            // Decodes params, the reply field, passing the caller's transInfo along, and hands
            // back the packager's return value.
            return packager.unpack(params, EmvTransInfo.class, transInfo);
        }

        /** 交易相关数据 */
        @CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] params;
    }

}
