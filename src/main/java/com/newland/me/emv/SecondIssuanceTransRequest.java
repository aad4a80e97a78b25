/*
 * Sends the second-issuance request under command 0x1C, 0x6 after packing it with a shared
 * EmvPackager, and lets the caller decode the device reply into an EmvTransInfo. The flow matches
 * the transaction-start request: the constructor packs once, and the response unpacks on demand.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * @ClassName: SecondIssuanceTransRequest <br>
 * @Description: 二次授权比交易 <br>
 *
 */
@CommandDefinition(code = {0x1C, 0x6}, response = SecondIssuanceTransRequest.SecondIssuanceTransResponse.class)
public class SecondIssuanceTransRequest extends CommandRequest {

    /**
     * 打包交易信息对象
     */
    private static EmvPackager packager = ISOUtils.newEmvPackager();

    /**
     * 请求对象构造器
     * @param secondRequest 二次授权请求信息
     */
    public SecondIssuanceTransRequest(SecondIssuanceRequest secondRequest) {
        // Packing happens at construction, so the request holds only bytes and keeps no reference
        // to secondRequest.
        this.transData = packager.pack(secondRequest);

    }

    /** 交易相关数据 */
    @CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] transData;

    /**
     * 该类用于描述 交易报文 应答数据字段
     * @ClassName: SecondIssuanceTransResponse <br>
     */
    @ResponseEntity
    public static final class SecondIssuanceTransResponse extends CommandResponse {

        /**
         * 该接口实现了解包
         * @param params 交易信息
         * @return 返回交易信息对象
         */
        public EmvTransInfo unpackTransInfo(EmvTransInfo params) {
            // Each call unpacks transData again and passes the caller's params object to the
            // packager; nothing is cached between calls.
            return packager.unpack(transData, EmvTransInfo.class, params);
        }

        /** 交易相关数据 */
        @CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] transData;
    }

}
