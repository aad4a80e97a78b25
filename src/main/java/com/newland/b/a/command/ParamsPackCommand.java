/*
 * Requests parameters by type. The constructor packs each requested type number with ISOUtils and
 * joins the results into one byte field. The reply returns the parameter content, which
 * getTlvPackage unpacks into a TLVPackage.
 */
package com.newland.b.a.command;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CommandField;
import com.newland.mtypex.command.CommandPrimitive;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.device.AbstractCommandRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 参数类型请求
 * 
 */
@CommandPrimitive(value = { 0x1D, 0x07 }, res = ParamsPackCommand.ParamsPackResponse.class)
public class ParamsPackCommand extends AbstractCommandRequest {
	// A null array throws NullPointerException at c.length, and an empty array yields an empty
	// params array. For two types, params holds the two packed buffers back to back in array
	// order.
	public ParamsPackCommand(int[] c) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < c.length; i++) {
			byte[] writeBuffer = ISOUtils.packIntToBytes(c[i], 3, true);
			// ByteArrayOutputStream.write(byte[]) is inherited with a checked IOException in its
			// signature, hence the try, although writing to the in-memory buffer does not raise
			// it.
			try {
				baos.write(writeBuffer);
			} catch (IOException e) {
			}

		}
		params = baos.toByteArray();

	}

	@CommandField(description = "参数类型", index = 0, maxLength = 4 * 1000, serializer = ByteArraySerializer.class)
	private byte[] params;
	

	@ResponseEntity
	public static class ParamsPackResponse extends com.newland.mtypex.command.AbstractCommandResponse {
		@CommandField(description = "参数数据内容", index = 0, maxLength = 4 * 1000, serializer = ByteArraySerializer.class)
		private byte[] paramsContent;

		/**
		 * Returns a new package on every call. When paramsContent is null, that package is
		 * returned without unpacking anything.
		 */
		public TLVPackage getTlvPackage() {
			TLVPackage tlvp = ISOUtils.newTlvPackage();
			if (null != paramsContent)
				tlvp.unpack(paramsContent);
			return tlvp;
		}

	}

}
