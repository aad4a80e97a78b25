/*
 * Asks for the number of records stored under a name. The request carries only the name, up to 12
 * bytes, and RecordCountResponse reads back a 4-byte count.
 */
package com.newland.me.a.storage;

import com.newland.me.a.serializer.HexIntegerSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = { (byte) -63, 2 }, response = RecordCountRequest.RecordCountResponse.class)
public class RecordCountRequest extends CommandRequest {

	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;

	@ResponseEntity
	public static class RecordCountResponse extends CommandResponse {

		/**
		 * Read through HexIntegerSerializer, so the four bytes are turned into hex text and parsed
		 * in base 16.
		 */
		@InstructionField(description = "", index = 0, maxLen = 4, fixedLen = 4, serializer = HexIntegerSerializer.class)
		private int recordCount;

		public int getRecordCount() {
			return recordCount;
		}

	}

	public RecordCountRequest(String recordName) {
		super();
		this.recordName = recordName;
	}

}
