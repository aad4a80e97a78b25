/*
 * Requests EMV transaction data with command 1C 04 by sending a caller-built tag list, and offers
 * two views of the returned bytes: an EmvCardInfo or an EmvTransInfo. Both views decode the same
 * transData through the class-wide packager, so either one may be called, and more than once, on a
 * single response.
 */
package com.newland.mpos.payswiff.me.emv;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 获取EMV交易数据
 */
@Command(code = {
        (byte) 0x1C, (byte) 04
}, response = EmvTransDataRequest.EmvTransDataResponse.class)
public class EmvTransDataRequest extends PacketBase {

    private static EmvPackager emvpackager = ISOUtils.newEmvPackager();

    @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "交易相关标签列表对象")
    private byte[] transTags;

    // The tag list goes out as raw bytes exactly as given; any encoding must be done by the
    // caller.
    public EmvTransDataRequest(byte[] transTags) {
    	this.transTags = transTags;
    }
	
	@Response
	public static final class EmvTransDataResponse extends CommandResponse {
		@Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
	            description = "交易相关数据")
	    private byte[] transData;
		
		/**
		 * Unpacks with null as the third argument, so only the target class guides the decode.
		 */
		public EmvCardInfo getCardInfo() {
			return emvpackager.unpack(transData, EmvCardInfo.class, null);
		}
		
		/**
		 * The tags object is handed to the packager as its third argument, where getCardInfo
		 * passes null.
		 */
		public EmvTransInfo getTransInfo(EmvTransInfo tags) {
			return emvpackager.unpack(transData, EmvTransInfo.class, tags);
		}
	}

}
