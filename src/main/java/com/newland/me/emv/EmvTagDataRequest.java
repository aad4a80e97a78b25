/*
 * Sends a tag data set to the device under command code 0x1C, 0x8 and reads back transaction
 * information. A shared EmvPackager packs the set into bytes when the request is built, and
 * unpacks the reply bytes on each call to getTransInfo.
 */
package com.newland.me.emv;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.emv.module.EmvTagDataSet;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * @ClassName: EmvTagDataRequest <br>
 * @Description: 传递标签数据，获取交易信息 <br>
 */
@CommandDefinition(code = {0x1C, 0x8}, response = EmvTagDataRequest.EmvTagDataResponse.class)
public class EmvTagDataRequest extends CommandRequest {

	/**
	 * 打包交易信息对象
	 */
	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	/**
	 * 构造器
	 * 
	 * @param tagSet
	 *            标签数据集
	 */
	public EmvTagDataRequest(EmvTagDataSet tagSet) {
		// Packing happens once here, so the request holds only the produced bytes and not tagSet
		// itself.
		this.tagData = packager.pack(tagSet);
	}

	/** 标签数据 */
	@CommandField(name = "标签数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] tagData;

	@ResponseEntity
	public static class EmvTagDataResponse extends CommandResponse {

		@CommandField(name = "交易相关数据", index = 0, maxLength = 1024, serializer = ByteArraySerializer.class)
		private byte[] transData;
		

		/**
		 * Each call unpacks transData again with null as the third argument, unlike the
		 * transaction responses, which pass in a caller's EmvTransInfo.
		 */
		public EmvTransInfo getTransInfo() {
			return packager.unpack(transData, EmvTransInfo.class, null);
		}
	}

}
