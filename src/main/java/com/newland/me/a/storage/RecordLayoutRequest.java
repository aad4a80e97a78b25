/*
 * Sends the layout of a named record set: the record length, then the offset and length of two
 * search fields. The name, up to 12 bytes, comes first, and each of the five numbers goes in a
 * fixed 2-byte field through ShortSerializer. RecordLayoutResponse declares no fields, so only
 * what CommandResponse provides comes back.
 */
package com.newland.me.a.storage;

import com.newland.me.protocol.serializer.ShortSerializer;
import com.newland.me.a.serializer.StringSerializer;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

@CommandEntity(code = { (byte) -63, 1 }, response = RecordLayoutRequest.RecordLayoutResponse.class)
public class RecordLayoutRequest extends CommandRequest {

	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;

	// Length of each record. The int value must fit the fixed 2-byte field.
	@InstructionField(description = "每条记录长度", index = 1, maxLen = 2, fixedLen = 2, serializer = ShortSerializer.class)
	private int recordLength;

	@InstructionField(description = "", index = 2, maxLen = 2, fixedLen = 2, serializer = ShortSerializer.class)
	private int params1Offset;

	// Length of search field 1, paired with params1Offset just before it.
	@InstructionField(description = "检索字段 1 的长度", index = 3, maxLen = 2, fixedLen = 2, serializer = ShortSerializer.class)
	private int params1Length;

	@InstructionField(description = "", index = 4, maxLen = 2, fixedLen = 2, serializer = ShortSerializer.class)
	private int params2Offset;

	// Length of search field 2, paired with params2Offset just before it.
	@InstructionField(description = "检索字段 2 的长度", index = 5, maxLen = 2, fixedLen = 2, serializer = ShortSerializer.class)
	private int params2Length;

	@ResponseEntity
	public static class RecordLayoutResponse extends CommandResponse {

	}

	// Each argument goes into the field of the same name, in the same order as the field indexes.
	public RecordLayoutRequest(String recordName, int recordLength,
			int params1Offset, int params1Length, int params2Offset,
			int params2Length) {
		super();
		this.recordName = recordName;
		this.recordLength = recordLength;
		this.params1Offset = params1Offset;
		this.params1Length = params1Length;
		this.params2Offset = params2Offset;
		this.params2Length = params2Length;
	}

}
