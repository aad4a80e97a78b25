/*
 * Sends command 1C 08 carrying a QpbocPackage packed into EMV tag bytes, and turns the bytes in
 * the reply back into an EmvTransInfo. Both directions use one EmvPackager created once for the
 * class, so packing in the request constructor and unpacking in the response go through the same
 * instance.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.emv.trans.QpbocPackage;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@Command(code = {
        (byte) 0x1C, (byte) 0x08
}, response = EmvTagPackRequest.EmvTagPackResponse.class)
public class EmvTagPackRequest extends PacketBase {

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "标签数据")
    private byte[] tagData;

    public EmvTagPackRequest(QpbocPackage qpbocPackage) {
        // Packing runs in the constructor, so tagData is fixed from the package's state at this
        // moment.
        this.tagData = packager.pack(qpbocPackage);
    }

    @Response
    public static class EmvTagPackResponse extends CommandResponse {
        @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
                description = "交易相关数据")
        private byte[] transData;

        public EmvTransInfo getTransInfo() {
            // Passes null as the third argument to unpack, where EmvTransDataResponse.getTransInfo
            // passes a caller-supplied EmvTransInfo, so no template object reaches the packager
            // here.
            return packager.unpack(transData, EmvTransInfo.class, null);

        }
    }
}
