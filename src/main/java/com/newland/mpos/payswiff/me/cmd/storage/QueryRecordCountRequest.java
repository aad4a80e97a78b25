/*
 * Asks the device how many records are stored under a record name, using command code 0xC1 0x02.
 * The request carries only the name. The nested response holds a four-byte count, decoded through
 * HexIntegerSerializer and read with getRecordCount.
 */
package com.newland.mpos.payswiff.me.cmd.storage;

import com.newland.mpos.payswiff.me.field.HexIntegerSerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionField;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionMapping;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.instruction.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 获取记录数
 */
@InstructionMapping(commandCode = { (byte) 0xc1, 0x02 },responseClass=QueryRecordCountRequest.QueryRecordCountResponse.class)
public class QueryRecordCountRequest extends PacketBase {
	
	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;

	/**
	 * 构建QueryRecordCountRequest请求包
	 * @param recordName 记录名称
	 */
	public QueryRecordCountRequest(String recordName) {
		this.recordName = recordName;
	}
	
	@InstructionResponse
	public static class QueryRecordCountResponse extends ResponseBase {
		
		/**
		 * Index 0 in the response, so the count is the first field decoded, and fixLen 4 fixes its
		 * width at four bytes.
		 */
		@InstructionField(description = "", index = 0, maxLen = 4, fixLen = 4, serializer = HexIntegerSerializer.class)
		private int recordCount;

		/**
		 * 获取记录数
		 * 
		 * @return 记录数
		 */
		public int getRecordCount() {
			// Returns 0, the int default, if the field was never filled in from a response.
			return recordCount;
		}
		
	}

}
