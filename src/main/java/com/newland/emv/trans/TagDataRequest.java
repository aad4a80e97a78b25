/*
 * Sends an EmvTagDataSet (command 0x1C 0x08), packed at construction, with a one-byte working
 * mode. The reply bytes are unpacked into EmvTransInfo by the same static packager.
 */
package com.newland.emv.trans;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.me.emv.module.EmvTagDataSet;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;

@CommandEntity(cmdCode = {0x1C,0x08}, responseClass = TagDataRequest.TagDataResponse.class)
public class TagDataRequest extends AbstractCommand {

	private static final EmvPackager packager = ISOUtils.newEmvPackager();

	@CommandField(name = "标签数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] tagData;

	@CommandField(name = "标识", index = 1, maxLen = 1, fixedLen = 1, serializer = CapkOperation.CapkAlgorithmMode.class)
	private EmvWorkingMode emvAlgorithmType;

	public TagDataRequest(EmvWorkingMode emvAlgorithmType,
			EmvTagDataSet tagData) {
		super();
		// Packed immediately, so the command holds bytes, not the tag set itself.
		this.tagData = packager.pack(tagData);
		this.emvAlgorithmType = emvAlgorithmType;
	}

	@ResponseEntity
	public static class TagDataResponse extends CommandResponse {
		@CommandField(name = "交易相关数据", index = 0, maxLen = 1024, serializer = ByteArraySerializer.class)
		private byte[] transData;

		public EmvTransInfo unpackTransInfo() {
			// Passes null where the similar responses in this package pass an EmvTransInfo from
			// the caller.
			return packager.unpack(transData, EmvTransInfo.class, null);
		}
	}
}
