/*
 * Reads the current offset for an open file handle; DeviceFileAccess.getPos sends it and returns
 * getPosition.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 查询位移
 * 
 * 
 */
@CommandSpec(code={-63,10},responseClass= GetFilePosition.GetFilePositionResponse.class)
public class GetFilePosition extends PacketBase{
	// The handle from OpenFile, in two fixed bytes.
	@FieldSpec(name="文件句柄",index=0,maxLength=2,fixedLength = 2,serializer= Integer2Serializer.class)
	int handle;
	
	public GetFilePosition(int handle){
		this.handle=handle;
	}
	
	@ResponseSpec
	public static class GetFilePositionResponse extends ResponseBase{
		/**
		 * Two fixed bytes, the same width as SeekFile's offset field.
		 */
		@FieldSpec(name = "指针位置",index=0,maxLength=2,fixedLength = 2,serializer= Integer2Serializer.class)
		int position;
		
		public int getPosition() {
			return position;
		}
		
	}

}
