/*
 * Renames a device file from oldName to newName, sending both as name fields in that order. The
 * response declares no fields, so success shows only through ResponseBase.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 文件改名
 * 
 *
 */
@CommandSpec(code={-63,9},responseClass= RenameFile.RenameFileResponse.class)
public class RenameFile extends PacketBase{
	// Index 0 is the current name and index 1 the new one; swapping the constructor arguments
	// renames the other way.
	@FieldSpec(name="原文件名",index=0,maxLength=128,serializer=StringSerializer.class)
	String oldName;
	
	@FieldSpec(name = "新文件名",index=1,maxLength=128,serializer=StringSerializer.class)
	String newName;
	
	// Parameter order matches the field indices.
	public RenameFile(String oldName,String newName){
		this.oldName=oldName;
		this.newName=newName;
	}
	
	@ResponseSpec
	public static class RenameFileResponse extends ResponseBase{
		
	}

}
