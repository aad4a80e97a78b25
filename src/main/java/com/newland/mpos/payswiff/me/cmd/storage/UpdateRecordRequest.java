/*
 * Replaces one record in a named record file with command 0xC1 0x04. The request starts with the
 * same four fields as SearchRecordRequest: the name, the record number and two search strings. It
 * then adds the new content as a fifth field of up to 1024 bytes. The response decodes a single
 * byte into a StorageResult by borrowing WriteRecordRequest.StorageResultParser. A change to that
 * parser's byte table therefore changes how both update and write results are read.
 */
package com.newland.mpos.payswiff.me.cmd.storage;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.Integer4Serializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtype.module.common.storage.StorageResult;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionField;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionMapping;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.instruction.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 更新某条记录
 */
@InstructionMapping(commandCode = { (byte) 0xc1, 0x04 },responseClass=UpdateRecordRequest.UpdateRecordResponse.class)
public class UpdateRecordRequest extends PacketBase {

	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;

	@InstructionField(description = "", index = 1, maxLen = 4, fixLen = 4, serializer = Integer4Serializer.class)
	private int recordNo;

	@InstructionField(description = "", index = 2, maxLen = 32, serializer = StringSerializer.class)
	private String params1;

	@InstructionField(description = "", index = 3, maxLen = 32, serializer = StringSerializer.class)
	private String params2;

	// Variable length with a 1024 cap, sent last.
	@InstructionField(description = "", index = 4, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] content;

	/**
	 * 构建UpdateRecordRequest请求包
	 * @param recordName 记录名称
	 * @param recordNo 搜索的记录号
	 * @param params1 检索字段1
	 * @param params2 检索字段2
	 * @param content 更新的记录内容
	 */
	public UpdateRecordRequest(String recordName, int recordNo, String params1,
			String params2, byte[] content) {
		// No null or length checks are made, and the content array is stored itself, not a copy.
		this.recordName = recordName;
		this.recordNo = recordNo;
		this.params1 = params1;
		this.params2 = params2;
		this.content = content;
	}
	
	
	@InstructionResponse
	public static class UpdateRecordResponse extends ResponseBase {
		/**
		 * One fixed byte, decoded with the parser declared in WriteRecordRequest rather than one
		 * of its own.
		 */
		@InstructionField(description = "", index = 0, maxLen = 1, fixLen = 1, serializer = WriteRecordRequest.StorageResultParser.class)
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

}
