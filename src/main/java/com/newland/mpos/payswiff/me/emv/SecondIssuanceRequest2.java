/*
 * Sends the second issuance command with code 28, 6 without any encryption fields. The whole
 * SecondIssuanceRequest is packed into EMV tag bytes by the class-wide packager and sent as one
 * field, and the reply's bytes are decoded into an EmvTransInfo by that same packager.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 二次发卡
 */
@Command(code = {
        (byte) 28, (byte) 6
}, response = SecondIssuanceRequest2.SecondIssuanceResponse.class)
public class SecondIssuanceRequest2 extends PacketBase {

	private static EmvPackager packager = ISOUtils.newEmvPackager();
	
    @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "交易相关数据")
    private byte[] transData;

    public SecondIssuanceRequest2(SecondIssuanceRequest request) {
        // Unlike the encrypted variants, which append tags 8A, 71, 72 and 91 by hand, this leaves
        // it to the packager to choose and encode the request's fields.
        this.transData = packager.pack(request);
    }

    @Response
    public static final class SecondIssuanceResponse extends CommandResponse {
        @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
                description = "交易相关数据")
        private byte[] transData;
		
		/**
		 * The tags object goes to the packager as its third argument, and the same transData is
		 * decoded again on each call.
		 */
		public EmvTransInfo parseTransInfo(EmvTransInfo tags) {
			return packager.unpack(transData, EmvTransInfo.class, tags);
		}

    }
}
