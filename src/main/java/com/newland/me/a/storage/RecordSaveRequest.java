/*
 * Saves a record under a name. The name and up to 1024 bytes of content are sent, and
 * RecordSaveResponse reads a 1-byte result into StorageResult. StorageResultSerializer is declared
 * here and also used by RecordWriteRequest's response, so changing its code table affects both.
 */
package com.newland.me.a.storage;

import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = { (byte) -63, 3 }, response = RecordSaveRequest.RecordSaveResponse.class)
public class RecordSaveRequest extends CommandRequest {

	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;

	// ByteArraySerializer sends the content exactly as given, with no fixed length.
	@InstructionField(description = "", index = 1, maxLen = 1024, serializer = com.newland.me.a.serializer.ByteArraySerializer.class)
	private byte[] content;

	@ResponseEntity
	public static class RecordSaveResponse extends CommandResponse {
		@InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, serializer = StorageResultSerializer.class)
		private StorageResult result;

		public StorageResult getResult() {
			return result;
		}

	}

	public RecordSaveRequest(String recordName, byte[] content) {
		super();
		this.recordName = recordName;
		this.content = content;
	}

	public static class StorageResultSerializer
			extends com.newland.mtypex.serializer.EnumSerializer {

		public StorageResultSerializer() {
			// Supplies three one-byte codes for StorageResult.
			super(StorageResult.class, new byte[][] { { 0x00 }, { 0x01 }, { 0x02 } });
		}

	}
}
