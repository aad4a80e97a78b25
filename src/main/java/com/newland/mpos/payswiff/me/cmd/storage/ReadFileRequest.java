/*
 * Reads part of a named file on the device with command 0xC1 0x08, from a start offset for a given
 * length. The request sends the name, a four-byte offset and a two-byte length, in that order. The
 * response gives back a two-byte result code, a four-byte length value and up to 1024 bytes of
 * content. The result code becomes a ReadFileResultCode enum through the nested
 * ReadFileResultCodeParser, which builds on EnumMappingSerializer.
 */
package com.newland.mpos.payswiff.me.cmd.storage;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.me.field.Integer4Serializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtype.module.common.storage.ReadFileResult;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionField;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionMapping;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.instruction.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;
import com.newland.mpos.payswiff.mtypex.serializer.EnumMappingSerializer;

/**
 * 读文件请求
 */
@InstructionMapping(commandCode = { (byte) 0xc1, 0x08 },responseClass=ReadFileRequest.ReadFileResponse.class)
public class ReadFileRequest extends PacketBase {

	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String fileName;

	// The offset gets four bytes while dataLength below gets only two, so a start position can lie
	// further into a file than one read's length can span.
	@InstructionField(description = "", index = 1, maxLen = 4, fixLen = 4, serializer = Integer4Serializer.class)
	private int offset;

	// Requested number of bytes; the content field in the response is capped at 1024 bytes.
	@InstructionField(description = "", index = 2, maxLen = 2, fixLen = 2, serializer = Integer2Serializer.class)
	private int dataLength;

	/**
	 * 构建ReadFileRequest请求包
	 * @param fileName 文件名称
	 * @param offset 读文件内容的开始位置
	 * @param dataLength 读文件内容的长度
	 */
	public ReadFileRequest(String fileName, int offset, int dataLength) {
		this.fileName = fileName;
		this.offset = offset;
		this.dataLength = dataLength;
	}
	
	@InstructionResponse
	public static class ReadFileResponse extends ResponseBase {

		@InstructionField(description = "", index = 0, maxLen = 2, fixLen = 2, serializer = ReadFileResultCodeParser.class)
		private ReadFileResult.ReadFileResultCode resultCode;

		/**
		 * Four-byte value, decoded second, after the result code.
		 */
		@InstructionField(description = "", index = 1, maxLen = 4, fixLen = 4, serializer = Integer4Serializer.class)
		private int fileLength;

		/**
		 * Last field and without a fixed length, so it takes a variable number of bytes up to
		 * 1024.
		 */
		@InstructionField(description = "", index = 2, maxLen = 1024, serializer = ByteArraySerializer.class)
		private byte[] fileContent;

		/**
		 * 获取文件读取结果
		 * @return ReadFileResultCode类型的读文件结果
		 */
		public ReadFileResult.ReadFileResultCode getResultCode() {
			return resultCode;
		}

		/**
		 * 获取文件长度
		 * 
		 * @return 文件长度
		 */
		public int getFileLength() {
			return fileLength;
		}

		/**
		 * 返回文件内容
		 * 
		 * @return 文件内容
		 */
		public byte[] getFileContent() {
			// Returns the array held by the response, not a copy, so changes by the caller show in
			// later calls.
			return fileContent;
		}
		
		
		
	}

	// Maps the two-byte result code onto ReadFileResultCode by passing the enum type and a
	// byte-code table to EnumMappingSerializer.
	public static class ReadFileResultCodeParser extends EnumMappingSerializer {
		public ReadFileResultCodeParser() {
			super(ReadFileResult.ReadFileResultCode.class, new byte[][] {});
		}
	}
}
