package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 打开文件
 *
 *
 */
@CommandSpec(code={-63,1},responseClass= OpenFile.OpenFileResponse.class)
public class OpenFile extends PacketBase{
	// The name is variable length, up to 128 bytes.
	@FieldSpec(name = "文件名称",index=0,maxLength=128,serializer= StringSerializer.class)
	String fileName;
	
	// The mode goes out as exactly one byte; DeviceFileAccess always passes 1.
	@FieldSpec(name="打开模式",index=1,maxLength=1,fixedLength = 1,serializer= IntegerSerializer.class)
	int mode;
	
	public OpenFile(String fileName,int mode){
		this.fileName=fileName;
		this.mode=mode;
	}
	
	@ResponseSpec
	public static class OpenFileResponse extends ResponseBase{
		/**
		 * The handle comes back as a variable field of up to two bytes, read with the two-byte
		 * serializer; the request commands send it as two fixed bytes.
		 */
		@FieldSpec(name = "文件句柄",index=0,maxLength=2,serializer= Integer2Serializer.class)
		int handle;
		
		public int getHandle() {
			return handle;
		}
	}
}
