/*
 * Removes a file on the device, chosen by name rather than by handle. Its response declares no
 * fields, so only the status carried by ResponseBase comes back.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 删除文件
 * 
 * 
 */
@CommandSpec(code={-63,7},responseClass= DeleteFile.DeleteFileResponse.class)
public class DeleteFile extends PacketBase {
	// Name field with the same 128 maximum as the other name-based file commands.
	@FieldSpec(name = "文件名称",index = 0,maxLength=128,serializer = StringSerializer.class)
	String fileName;
	
	// Stores the name as given; no null or length check happens here.
	public DeleteFile(String fileName){
		this.fileName=fileName;
	}
	
	@ResponseSpec
	public static class DeleteFileResponse extends ResponseBase{
		
	}

}
