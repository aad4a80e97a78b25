/*
 * Writes a record into a named record file with command 0xC1 0x03. Unlike UpdateRecordRequest, it
 * sends only the name and the content, with no record number or search strings. The response is
 * one byte mapped to StorageResult by the nested StorageResultParser, which UpdateRecordRequest
 * also uses.
 */
package com.newland.mpos.payswiff.me.cmd.storage;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtype.module.common.storage.StorageResult;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionField;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionMapping;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.instruction.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;
import com.newland.mpos.payswiff.mtypex.serializer.EnumMappingSerializer;

/**
 * 写记录请求
 */
@InstructionMapping(commandCode = { (byte) 0xc1, 0x03 },responseClass=WriteRecordRequest.WriteRecordResponse.class)
public class WriteRecordRequest extends PacketBase {
	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;
	// Up to 1024 bytes, placed right after the name because of its index 1.
	@InstructionField(description = "", index = 1, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] content;

	/**
	 * 构建一个WriteRecordRequest包
	 * @param recordName 记录名称
	 * @param content 需要写入的记录内容
	 */
	public WriteRecordRequest(String recordName, byte[] content) {
		this.recordName = recordName;
		this.content = content;
	}
	
	@InstructionResponse
	public static class WriteRecordResponse extends ResponseBase {
		
		@InstructionField(description = "", index = 0, maxLen = 1, fixLen = 1, serializer = StorageResultParser.class)
		private StorageResult result;

		/**
		 * 返回StorageResult类型的结果
		 * 
		 * @return 结果
		 */
		public StorageResult getResult() {
			return result;
		}
		
	}
	
	// Shared with UpdateRecordRequest, so its byte table decides how the results of both commands
	// are read.
	public static class StorageResultParser extends EnumMappingSerializer {
		public StorageResultParser() {
			// Gives EnumMappingSerializer the three one-byte codes 0, 1 and 2 for StorageResult,
			// each as a one-element array matching the fixLen 1 of the result fields that use this
			// parser.
			super(StorageResult.class, new byte[][] { new byte[] { 0 },
					new byte[] { 1 }, new byte[] { 2 } });
		}
	}

}
