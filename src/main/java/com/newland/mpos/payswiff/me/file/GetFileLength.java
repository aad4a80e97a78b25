/*
 * Asks the device for the length of a file named in the request, without opening it;
 * DeviceFileAccess.length depends on this.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.Integer8Serializer;
import com.newland.mpos.payswiff.me.field.StringSerializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 查询文件长度
 *
 *
 */
@CommandSpec(code={-63,6},responseClass= GetFileLength.GetFileLengthResponse.class)
public class GetFileLength extends PacketBase {

	@FieldSpec(name = "文件名称",index=0,maxLength=128,serializer=StringSerializer.class)
	String fileName;
	
	public GetFileLength(String fileName){
		this.fileName=fileName;
	}
	
	@ResponseSpec
	public static class GetFileLengthResponse extends ResponseBase{
		/**
		 * Eight bytes on the wire but held in an int, as with the disk-space fields.
		 */
		@FieldSpec(name = "文件长度",index=0,maxLength=8,fixedLength = 8,serializer= Integer8Serializer.class)
		int length;
		
		public int getLength() {
			return length;
		}
	}
}
