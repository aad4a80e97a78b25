/*
 * Moves the position of an open file handle by sending the handle, an offset and a mode.
 * DeviceFileAccess.setPos sends it with the wanted position as the offset and mode 1.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 重定位
 * 
 *
 */
@CommandSpec(code={-63,5},responseClass= SeekFile.SeekFileResponse.class)
public class SeekFile extends PacketBase {
	@FieldSpec(name="文件句柄",index=0,maxLength=2,fixedLength = 2,serializer= Integer2Serializer.class)
	int handle;
	
	// Two fixed bytes, the same width as the handle.
	@FieldSpec(name="位移数",index=1,maxLength=2,fixedLength = 2,serializer= Integer2Serializer.class)
	int offset;
	
	// One byte, passed through unchanged from the constructor.
	@FieldSpec(name="偏移模式",index=2,maxLength=1,fixedLength = 1,serializer= IntegerSerializer.class)
	int mode;
	
	// Argument order handle, offset, mode matches field indices 0 to 2.
	public SeekFile(int handle,int offset,int mode){
		this.handle=handle;
		this.offset=offset;
		this.mode=mode;
	}
	@ResponseSpec
	public static class SeekFileResponse extends ResponseBase{
		
	}
}
