/*
 * Asks the device whether a named file exists and returns the answer as a boolean. The request
 * carries only the name, so no open handle is needed.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.BooleanSerializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 检查文件是否存在
 * 
 * 
 */
@CommandSpec(code={-63,8},responseClass= CheckFileExists.CheckFileExistsResponse.class)
public class CheckFileExists extends PacketBase{

	// Uses the same name field settings as DeleteFile, GetFileLength and OpenFile.
	@FieldSpec(name="文件名称",index=0,maxLength=128,serializer=StringSerializer.class)
	String fileName;
	
	public CheckFileExists(String fileName){
		this.fileName=fileName;
	}
	
	@ResponseSpec
	public static class CheckFileExistsResponse extends ResponseBase{
		/**
		 * One byte decoded by BooleanSerializer; false is also the Java default if the field is
		 * never filled.
		 */
		@FieldSpec(name="文件存在标志",index=0,maxLength=1,serializer= BooleanSerializer.class)
		boolean exists;
		
		public boolean isExists() {
			return exists;
		}
	}
}
