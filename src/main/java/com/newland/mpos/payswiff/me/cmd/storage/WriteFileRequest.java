/*
 * Writes bytes into a named file on the device with command 0xC1 0x07, starting at a given offset.
 * The request sends the name, a four-byte offset and up to 1024 bytes of content. The response
 * holds only a two-byte result code, decoded into a WriteFileResultCode enum by the nested
 * WriteFileResultCodeParser. Data longer than 1024 bytes needs several requests with advancing
 * offsets. For example, 2500 bytes go as writes of 1024, 1024 and 452 bytes at offsets 0, 1024 and
 * 2048.
 */
package com.newland.mpos.payswiff.me.cmd.storage;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.Integer4Serializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtype.module.common.storage.WriteFileResult;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionField;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionMapping;
import com.newland.mpos.payswiff.mtypex.instruction.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.instruction.ResponseBase;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;
import com.newland.mpos.payswiff.mtypex.serializer.EnumMappingSerializer;

/**
 * 写文件请求
 */
@InstructionMapping(commandCode = { (byte) 0xc1, 0x07 },responseClass=WriteFileRequest.WriteFileResponse.class)
public class WriteFileRequest extends PacketBase {
	
	@InstructionField(description = "", index = 0, maxLen = 12, serializer = StringSerializer.class)
	private String fileName;
	
	@InstructionField(description = "", index = 1, maxLen = 4, fixLen = 4, serializer = Integer4Serializer.class)
	private int offset;
	
	// Variable length with a 1024 cap, and the constructor keeps the caller's array by reference.
	@InstructionField(description = "", index = 2, maxLen = 1024, serializer = ByteArraySerializer.class)
	private byte[] content;

	/**
	 * 构建一个WriteFileRequest请求包
	 * @param fileName 写入文件名称
	 * @param offset 写入文件的开始位置
	 * @param content 写入文件内容
	 */
	public WriteFileRequest(String fileName,int offset,byte[] content) {
		this.fileName  = fileName;
		this.offset = offset;
		this.content = content;
	}
	
	@InstructionResponse
	public static class WriteFileResponse extends ResponseBase{
		
		/**
		 * Two-byte code, decoded first since it has index 0.
		 */
		@InstructionField(description = "", index = 0, maxLen = 2, fixLen = 2, serializer = WriteFileResultCodeParser.class)
		private WriteFileResult.WriteFileResultCode resultCode;

		/**
		 * 获取写文件结果
		 * 
		 * @return 写文件结果
		 */
		public WriteFileResult.WriteFileResultCode getResultCode() {
			return resultCode;
		}
		
	}
	
	
	// Gives EnumMappingSerializer the WriteFileResultCode enum type and a byte-code table, and the
	// base class does the decoding.
	public static class WriteFileResultCodeParser extends EnumMappingSerializer{

		public WriteFileResultCodeParser() {
			super(WriteFileResult.WriteFileResultCode.class,
					new byte[][] {});
		}
		
	}

}
