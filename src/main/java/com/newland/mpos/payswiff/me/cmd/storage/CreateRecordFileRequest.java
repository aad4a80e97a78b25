/*
 * Describes the device command with code 0xC1 0x01, which creates a record file. It carries a
 * name, a fixed length for each record, and the offset and length of two search fields inside each
 * record. The InstructionMapping annotation ties this packet to its response type, and the
 * InstructionField indexes give the order in which the fields are laid out. The response declares
 * no fields of its own, so it carries only what ResponseBase holds.
 */
package com.newland.mpos.payswiff.me.cmd.storage;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionField;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionMapping;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.instruction.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 创建记录文件对象
 */
@InstructionMapping(commandCode = { (byte) 0xc1, 0x01 },responseClass=CreateRecordFileRequest.CreateRecordFileResponse.class)
public class CreateRecordFileRequest extends PacketBase {

	// Index 0 puts the name first. It has a maximum length of 12 but no fixed length, unlike the
	// numeric fields that follow.
	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String recordName;

	@InstructionField(description = "每条记录长度", index = 1, maxLen = 2, fixLen = 2, serializer = Integer2Serializer.class)
	private int recordLength;

	// Start position of search field 1 inside each record, sent as a fixed two-byte value like the
	// other numeric fields here.
	@InstructionField(description = "", index = 2, maxLen = 2, fixLen = 2, serializer = Integer2Serializer.class)
	private int params1Offset;

	@InstructionField(description = "检索字段 1 的长度", index = 3, maxLen = 2, fixLen = 2, serializer = Integer2Serializer.class)
	private int params1Length;

	@InstructionField(description = "", index = 4, maxLen = 2, fixLen = 2, serializer = Integer2Serializer.class)
	private int params2Offset;

	@InstructionField(description = "检索字段 2 的长度", index = 5, maxLen = 2, fixLen = 2, serializer = Integer2Serializer.class)
	private int params2Length;

	/**
	 * 构建一个CreateRecordFileRequest包
	 * @param recordName 记录名称
	 * @param recordLength 每条记录长度
	 * @param params1Offset 检索字段params1的开始位置
	 * @param params1Length 检索字段params1的长度
	 * @param params2Offset 检索字段params2的开始位置
	 * @param params2Length 检索字段params2的长度
	 */
	public CreateRecordFileRequest(String recordName, int recordLength,
			int params1Offset, int params1Length, int params2Offset,
			int params2Length) {
		// No range or null check is made here on any argument.
		this.recordName = recordName;
		this.recordLength = recordLength;
		this.params1Offset = params1Offset;
		this.params1Length = params1Length;
		this.params2Offset = params2Offset;
		this.params2Length = params2Length;
	}
	
	@InstructionResponse
	public static class CreateRecordFileResponse extends ResponseBase {
	}

}
