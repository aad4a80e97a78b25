/*
 * Describes a request to read part of a named file. The name, a 4-byte offset and a 2-byte length
 * are sent in index order. FileReadResponse receives a 2-byte result code, a 4-byte file length
 * and up to 1024 bytes of content. ReadFileResultCodeSerializer turns the result code into the
 * ReadFileResultCode enum. The constructor converts the requested length up front, so the request
 * stores ready-made bytes.
 */
package com.newland.me.a.storage;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.protocol.serializer.IntSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandEntity(code = { (byte) -63, 8 }, response = FileReadRequest.FileReadResponse.class)
public class FileReadRequest extends CommandRequest {

	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String fileName;

	@InstructionField(description = "", index = 1, maxLen = 4, fixedLen = 4, serializer = IntSerializer.class)
	private int offset;

	// Holds the length already converted by ISOUtils.intToBCD. ByteArraySerializer sends it
	// unchanged in a field fixed at 2 bytes.
	@InstructionField(description = "", index = 2, maxLen = 2, fixedLen = 2, serializer = ByteArraySerializer.class)
	private byte[] dataLength;

	@ResponseEntity
	public static class FileReadResponse extends CommandResponse {

		@InstructionField(description = "", index = 0, maxLen = 2, fixedLen = 2, serializer = ReadFileResultCodeSerializer.class)
		private ReadFileResult.ReadFileResultCode resultCode;

		@InstructionField(description = "", index = 1, maxLen = 4, fixedLen = 4, serializer = IntSerializer.class)
		private int fileLength;

		/**
		 * This is the last field, up to 1024 bytes. The file length arrives separately in the
		 * field before it.
		 */
		@InstructionField(description = "", index = 2, maxLen = 1024, serializer = ByteArraySerializer.class)
		private byte[] fileContent;

		public ReadFileResult.ReadFileResultCode getResultCode() {
			return resultCode;
		}

		public int getFileLength() {
			return fileLength;
		}

		public byte[] getFileContent() {
			return fileContent;
		}
	}

	public FileReadRequest(String fileName, int offset, int dataLength) {
		super();
		this.fileName = fileName;
		this.offset = offset;
		// The conversion happens here with intToBCD(dataLength, 4, true), so the int parameter
		// never goes out directly.
		this.dataLength = ISOUtils.intToBCD(dataLength, 4, true);
	}

	public static class ReadFileResultCodeSerializer
			extends EnumSerializer {

		/**
		 * Hands EnumSerializer the ReadFileResultCode enum for the 2-byte result field.
		 */
		public ReadFileResultCodeSerializer() {
			super(ReadFileResult.ReadFileResultCode.class,
					new byte[][] {
					});
		}

	}

}
