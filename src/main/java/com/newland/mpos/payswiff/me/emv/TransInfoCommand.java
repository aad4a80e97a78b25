/*
 * Builds the command 28/5 request that sends packed TransParams to the device and reads back
 * transaction data, which is decoded into an EmvTransInfo. It shares its code with
 * TransEncryptCommand but sends only the transaction data field.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.emv.trans.TransParams;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {28, 5},
        responseClass = TransInfoCommand.TransInfoResponse.class
)
public class TransInfoCommand extends PacketBase {
    private static EmvPackager packager = ISOUtils.newEmvPackager();
    @CommandField(
            description = "交易相关数据",
            index = 0,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] transData;

    public TransInfoCommand(TransParams transParams) {
        // Packing happens at construction, so later changes to transParams are not sent.
        this.transData = packager.pack(transParams);
        System.out.println("xx: " + ISOUtils.bcd2str(this.transData, 0, this.transData.length, false));
    }

    @ResponseEntity
    public static final class TransInfoResponse extends ResponseBase {
        @CommandField(
                description = "交易相关数据",
                index = 0,
                maxLength = 1024,
                serializer = ByteArraySerializer.class
        )
        private byte[] params;

        public TransInfoResponse() {
        }

        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo) {
            // Returns null when the device sent no data, rather than passing null to the packager.
            // Otherwise it decodes params with transInfo passed along as the target.
            return this.params == null ? null : packager.unpack(this.params, EmvTransInfo.class, transInfo);
        }
    }
}
