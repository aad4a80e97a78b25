/*
 * Reads up to a requested number of bytes from an open file handle and returns them as a byte
 * array. DeviceFileAccess.read sends it with the caller's buffer size and copies the returned
 * bytes to the front of that buffer.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 读取文件
 * 
 * 
 */
@CommandSpec(code={-63,3},responseClass= ReadFile.ReadFileResponse.class)
public class ReadFile extends PacketBase{
	@FieldSpec(name="文件句柄",index=0,maxLength=2,fixedLength = 2,serializer= Integer2Serializer.class)
	int handle;
	
	// Number of bytes requested, in two fixed bytes; the response data field allows at most 1024
	// bytes.
	@FieldSpec(name="读取长度",index=1,maxLength=2,fixedLength = 2,serializer= Integer2Serializer.class)
	int length;
	
	public ReadFile(int handle,int length){
		this.handle=handle;
		this.length=length;
	}
	
	@ResponseSpec
	public static class ReadFileResponse extends ResponseBase{
		/**
		 * Its size follows the device's reply rather than the requested length, so
		 * getData().length is the count actually read.
		 */
		@FieldSpec(name = "读取的数据",index=0,maxLength=1024,serializer= ByteArraySerializer.class)
		byte[] data;
		
		public byte[] getData() {
			return data;
		}
	}

}
