/*
 * Packs EmvPackageParams into transaction data and sends it with the working mode, then decodes
 * the device's reply into an EmvTransInfo. The static packager serves both the constructor and
 * TransInfoResponse. The reply field is named params, but it holds the transaction data that comes
 * back.
 */
package com.newland.me.emv2;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.emv.module.EmvPackageParams;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.message.CommandEntity;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

@CommandEntity(code = {28, 5},responseClass = TransInfoRequest.TransInfoResponse.class)
public class TransInfoRequest extends AbstractCommand {

    @CommandField(name = "交易相关数据",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
    private byte[] transData;

    @CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkRequest.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;


    // Static and not final, and shared by the constructor and TransInfoResponse.
    private static EmvPackager packager = ISOUtils.newEmvPackager();
    public TransInfoRequest(EmvWorkingMode emvAlgorithmType,EmvPackageParams emvPackageParams) {
        // The packed parameters must fit the field's 1024-byte maximum.
        this.transData = packager.pack(emvPackageParams);
        this.emvAlgorithmType = emvAlgorithmType;
    }

    @ResponseEntity
    public static final class TransInfoResponse extends CommandResponse {
        @CommandField(name = "交易相关数据",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
        private byte[] params;

        public EmvTransInfo unpackTransInfo(EmvTransInfo t){
            // t is handed to the packager as its target argument, as in SecondIssuanceResponse.
            return packager.unpack(params, EmvTransInfo.class, t);
        }
    }
}
