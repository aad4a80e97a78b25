/*
 * Asks the device for EMV data by sending a raw list of tags under command 0x1C, 0x4, then decodes
 * the reply as either card information or transaction information. The static packager is shared
 * by the request class and its nested response, which reads the reply bytes in transData. Both
 * getters unpack the same bytes, so the caller picks the view that fits the tags it asked for.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * @ClassName: EmvTagsRequest <br>
 * @Description: 传递标签类型，获取各种信息 <br>
 *
 */
@CommandDefinition(code = {0x1C, 0x4}, response = EmvTagsRequest.EmvTagsResponse.class)
public class EmvTagsRequest extends CommandRequest {

    /**
     * 打包交易信息对象
     */
    private static EmvPackager emvpackager = ISOUtils.newEmvPackager();

    /**
     * 请求对象构造器
     * @param transTags 获取交易标签列表
     */
    public EmvTagsRequest(byte[] transTags) {
        // The tag list is kept as given, neither copied nor validated, and is sent as the
        // request's only field.
        this.transTags = transTags;
    }

    /** 交易相关标签列表 */
    @CommandField(name = "交易相关标签列表对象", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
    private byte[] transTags;

    /**
     * 该类用于描述 交易报文 应答数据字段
     * @ClassName: EmvTagsResponse <br>
     */
    @ResponseEntity
    public static final class EmvTagsResponse extends CommandResponse {

        /**
         * 获取emv信息
         */
        public EmvCardInfo getEmvCardInfo() {
            // Decodes the reply bytes into an EmvCardInfo, passing null as the third argument.
            return emvpackager.unpack(transData, EmvCardInfo.class, null);
        }

        /**
         * 获取交易信息
         */
        public EmvTransInfo getTransInfo(EmvTransInfo transInfo) {
            // Passes the caller's EmvTransInfo to the packager together with the reply bytes and
            // returns whatever the packager returns.
            return emvpackager.unpack(transData, EmvTransInfo.class, transInfo);
        }

        /** 交易相关数据 */
        @CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
        private byte[] transData;

    }

}
