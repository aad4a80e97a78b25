/*
 * Packs a SecondIssuanceRequest with a static EmvPackager and sends it to the device along with
 * the working mode. It then reads back transaction data, which SecondIssuanceResponse decodes into
 * an EmvTransInfo through the same packager.
 */
package com.newland.me.emv2;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.message.CommandEntity;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.module.common.emv.EmvPackager;

@CommandEntity(code = {28, 6},
        responseClass = SecondIssuanceCommand.SecondIssuanceResponse.class)
public class SecondIssuanceCommand extends com.newland.mtypex.command.AbstractCommand {

    @CommandField(name = "交易相关数据",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
    private byte[] transData;

    @CommandField(name = "标识",index = 1,maxLength = 1,fixedLength = 1,serializer = CapkRequest.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;


    public SecondIssuanceCommand(EmvWorkingMode emvAlgorithmType,SecondIssuanceRequest request) {
        // packager is static and is set when the class loads, so it is ready here even though it
        // is declared below the constructor.
        this.transData = packager.pack(request);
        this.emvAlgorithmType = emvAlgorithmType;
    }

    // Shared by the constructor and SecondIssuanceResponse; it is not final.
    private static EmvPackager packager = ISOUtils.newEmvPackager();
    @com.newland.mtypex.message.ResponseEntity
    public static final class SecondIssuanceResponse extends CommandResponse {
        @CommandField(name = "交易相关数据",index = 0,maxLength = 1024,serializer = ByteArraySerializer.class)
        private byte[] transData;
        public EmvTransInfo unpackTransInfo(EmvTransInfo t){
            // t is handed to the packager as its target argument; TagDataResponse passes null in
            // the same position.
            return packager.unpack(transData, EmvTransInfo.class, t);
        }
    }
}
