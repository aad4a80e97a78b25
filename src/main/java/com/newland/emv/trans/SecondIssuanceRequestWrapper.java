/*
 * Sends a second-issuance request (command 0x1C 0x06). The SecondIssuanceRequest is packed into
 * bytes once, in the constructor, and sent with a one-byte working mode. The same static packager
 * unpacks the reply bytes into EmvTransInfo. The caller supplies the EmvTransInfo used for that.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * 请求进行二次发卡
 *
 */
@CommandEntity(cmdCode = {0x1C, 0x06}, responseClass = SecondIssuanceRequestWrapper.SecondIssuanceResponse.class)
public class SecondIssuanceRequestWrapper extends AbstractCommand {

    // Shared by the constructor and the nested response.
    private static EmvPackager packager = ISOUtils.newEmvPackager();

    @CommandField(name = "交易相关数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
    private byte[] transData;

    @CommandField(name = "标识", index = 1, maxLen = 1, fixedLen = 1, serializer = CapkOperation.CapkAlgorithmMode.class)
    private EmvWorkingMode emvAlgorithmType;

    /**
     * 指定emv算法类型、交易信息参数对象的构造方法
     *
     * @param emvAlgorithmType  emv算法类型
     * @param callbackParams   交易信息参数对象
     */
    public SecondIssuanceRequestWrapper(EmvWorkingMode emvAlgorithmType, SecondIssuanceRequest callbackParams) {
        // Packed at construction, so later changes to callbackParams do not reach the stored
        // bytes.
        this.transData = packager.pack(callbackParams);
        this.emvAlgorithmType = emvAlgorithmType;
    }

    @ResponseEntity
    public static final class SecondIssuanceResponse extends CommandResponse {

        @CommandField(name = "交易相关数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
        private byte[] transData;

        /**
         * Hands the reply bytes and the caller's EmvTransInfo to the packager and returns what it
         * unpacks.
         */
        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo) {
            return packager.unpack(transData, EmvTransInfo.class, transInfo);
        }

    }

}
