/*
 * Writes a record in a named record set, addressed by a 4-byte record number and two search
 * strings, with up to 1024 bytes of content. The five fields are sent in index order.
 * RecordWriteResponse decodes a 1-byte result through RecordSaveRequest.StorageResultSerializer,
 * so it shares that code table with RecordSaveRequest.
 */
package com.newland.me.a.storage;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.protocol.serializer.IntSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = { (byte) -63, 4 }, response = RecordWriteRequest.RecordWriteResponse.class)
public class RecordWriteRequest extends CommandRequest {
	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;
	@InstructionField(description = "", index = 1, maxLen = 4, fixedLen = 4, serializer = IntSerializer.class)
	private int recordNo;
	// StringSerializer encodes the search strings, so the 32-byte limit counts bytes, not
	// characters.
	@InstructionField(description = "", index = 2, maxLen = 32, serializer = StringSerializer.class)
	private String params1;
	@InstructionField(description = "", index = 3, maxLen = 32, serializer = StringSerializer.class)
	private String params2;
	@InstructionField(description = "", index = 4, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] content;

	@ResponseEntity
	public static class RecordWriteResponse extends CommandResponse {
		/**
		 * Reuses the serializer defined in RecordSaveRequest rather than declaring a local one.
		 */
		@InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, serializer = RecordSaveRequest.StorageResultSerializer.class)
		private StorageResult result;

		public StorageResult getResult() {
			return result;
		}

	}

	public RecordWriteRequest(String recordName, int recordNo, String params1,
			String params2, byte[] content) {
		super();
		this.recordName = recordName;
		this.recordNo = recordNo;
		this.params1 = params1;
		this.params2 = params2;
		// The content array is stored as given, not copied.
		this.content = content;
	}
}
