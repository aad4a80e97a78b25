/*
 * Describes a request that writes bytes into a named file at a given offset. The name, a 4-byte
 * offset and up to 4000 bytes of content are sent in index order. FileWriteResponse carries only a
 * 2-byte result code, which WriteFileResultCodeSerializer turns into the WriteFileResultCode enum.
 */
package com.newland.me.a.storage;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.protocol.serializer.IntSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;
import com.newland.mtypex.serializer.EnumSerializer;

@CommandEntity(code = { (byte) -63, 7 }, response = FileWriteRequest.FileWriteResponse.class)
public class FileWriteRequest extends CommandRequest {

	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String fileName;

	@InstructionField(description = "", index = 1, maxLen = 4, fixedLen = 4, serializer = IntSerializer.class)
	private int offset;

	// This last field has no fixed length. Its size follows the array given, up to 4000 bytes.
	@InstructionField(description = "", index = 2, maxLen = 4000, serializer = ByteArraySerializer.class)
	private byte[] content;

	@ResponseEntity
	public static class FileWriteResponse extends CommandResponse {

		@InstructionField(description = "", index = 0, maxLen = 2, fixedLen = 2, serializer = WriteFileResultCodeSerializer.class)
		private WriteFileResult.WriteFileResultCode resultCode;

		public WriteFileResult.WriteFileResultCode getResultCode() {
			return resultCode;
		}

	}

	public FileWriteRequest(String fileName, int offset, byte[] content) {
		super();
		this.fileName = fileName;
		this.offset = offset;
		// The caller's array is stored, not copied. Because ByteArraySerializer sends that same
		// array, changes made to it before serialization appear in what is sent.
		this.content = content;
	}

	public static class WriteFileResultCodeSerializer
			extends EnumSerializer {

		public WriteFileResultCodeSerializer() {
			super(WriteFileResult.WriteFileResultCode.class,
					new byte[][] {
					});
		}

	}

}
