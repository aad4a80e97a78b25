/*
 * Passes the current transaction parameters to the device (command 0x1C 0x05). An EmvPackageParams
 * is packed at construction and sent with a one-byte working mode. TransInfoResponse turns the
 * reply bytes into EmvTransInfo through the same static packager.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.me.emv.module.EmvPackageParams;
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
 * 通知emv当前交易信息
 *
 */
@CommandEntity(cmdCode = { 0x1C, 0x05 }, responseClass = TransDataRequest.TransInfoResponse.class)
public class TransDataRequest extends AbstractCommand {

    private static EmvPackager packager = ISOUtils.newEmvPackager();

    // Packed EmvPackageParams, up to 1024 bytes.
    @CommandField(name = "交易相关数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
    private byte[] transData;
    @CommandField(name = "标识", index = 1,maxLen=1,fixedLen=1,serializer=CapkOperation.CapkAlgorithmMode.class)
    private EmvWorkingMode emvAlgorithmType;

    /**
     * 指定emvpackageprarms的构造方法
     *
     * @param params
     *            emvpackageparams
     */
    public TransDataRequest(EmvWorkingMode emvAlgorithmType,EmvPackageParams params) {
        super();
        // Packing happens once here, so the command keeps bytes and not the params object.
        transData = packager.pack(params);
        this.emvAlgorithmType = emvAlgorithmType;
    }

    @ResponseEntity
    public static final class TransInfoResponse extends CommandResponse {

        @CommandField(name = "交易相关数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
        private byte[] params;

        /**
         * Hands the reply bytes and the caller's EmvTransInfo to the packager and returns the
         * unpacked result.
         */
        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo){
            return packager.unpack(params, EmvTransInfo.class, transInfo);
        }

    }

}
