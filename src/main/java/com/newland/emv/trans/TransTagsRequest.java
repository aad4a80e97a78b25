/*
 * Requests EMV tag data (command 0x1C 0x04). Unlike the similar requests, the constructor takes
 * the tag list already packed and stores it as given, next to a one-byte working mode. The reply
 * bytes can be read as EmvTransInfo or as EmvCardInfo through one static packager.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * 请求emv的标签(tag)数据
 *
 */
@CommandEntity(cmdCode = { 0x1C, 0x04 }, responseClass = TransTagsRequest.TransResponse.class)
public class TransTagsRequest extends AbstractCommand {
    private static EmvPackager emvpackager = ISOUtils.newEmvPackager();

    @CommandField(name = "交易相关标签列表对象", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
    private byte[] transTags;

    @CommandField(name = "标识", index = 1,maxLen=1,fixedLen=1,serializer=CapkOperation.CapkAlgorithmMode.class)
    private EmvWorkingMode emvAlgorithmType;

    /**
     * 指定emv算法类型、交易标签列表(packed)的构造方法
     *
     * @param emvAlgorithmType
     *            emv算法类型
     * @param transTags
     *            交易标签列表(packed)
     */
    public TransTagsRequest(EmvWorkingMode emvAlgorithmType,byte[] transTags){
        super();
        // The array reference is stored without copying, so changes to it before sending reach the
        // command.
        this.transTags = transTags;
        this.emvAlgorithmType = emvAlgorithmType;
    }

    @ResponseEntity
    public final static class TransResponse extends CommandResponse {

        @CommandField(name = "交易相关数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
        private byte[] transData;

        /**
         * Hands the reply bytes and the caller's EmvTransInfo to the packager.
         */
        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo) {
            return emvpackager.unpack(transData, EmvTransInfo.class, transInfo);
        }

        /**
         * Reads the same reply bytes as EmvCardInfo instead, passing null as the third argument.
         */
        public EmvCardInfo unpackCardInfo() {
            return emvpackager.unpack(transData, EmvCardInfo.class, null);
        }
    }
}
