/*
 * Releases a file handle on the device, the handle an OpenFile response returned, as
 * DeviceFileAccess.close does. The response declares no fields, so the caller only learns success
 * or error through ResponseBase.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 关闭文件
 *
 */
@CommandSpec(code={-63,2},responseClass= CloseFile.CloseFileResponse.class)
public class CloseFile extends PacketBase{
	// Two fixed bytes, the same handle encoding used by ReadFile, SeekFile and GetFilePosition.
	@FieldSpec(name = "文件句柄",index = 0,maxLength=2,fixedLength = 2,serializer = Integer2Serializer.class)
	int handle;
	
	public CloseFile(int handle){
		this.handle=handle;
	}

	@ResponseSpec
	public static class CloseFileResponse extends ResponseBase{
		
	}
}
