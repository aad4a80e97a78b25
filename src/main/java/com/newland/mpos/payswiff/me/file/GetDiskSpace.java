/*
 * Queries the device's disk usage. The request carries no fields; the response holds used and
 * unused space, and their sum is reported as the total.
 */
package com.newland.mpos.payswiff.me.file;

import com.newland.mpos.payswiff.me.field.Integer8Serializer;
import com.newland.mpos.payswiff.mtypex.channel.PacketBase;
import com.newland.mpos.payswiff.mtypex.command.CommandSpec;
import com.newland.mpos.payswiff.mtypex.command.FieldSpec;
import com.newland.mpos.payswiff.mtypex.command.ResponseBase;
import com.newland.mpos.payswiff.mtypex.command.ResponseSpec;

/**
 * 查询磁盘空间
 * 
 * 
 */
@CommandSpec(code={-63,11},responseClass= GetDiskSpace.GetDiskSpaceResponse.class)
public class GetDiskSpace extends PacketBase{

	@ResponseSpec
	public static class GetDiskSpaceResponse extends ResponseBase{
		/**
		 * Used space comes first (index 0), then unused (index 1); each is eight bytes on the wire but kept in
		 * an int.
		 */
		@FieldSpec(name = "未使用磁盘空间",index=1,maxLength=8,fixedLength= 8,serializer= Integer8Serializer.class)
		private int unusedSpace;
		@FieldSpec(name = "使用磁盘空间",index=0,maxLength=8,fixedLength= 8,serializer= Integer8Serializer.class)
		private int usedSpace;
		
		public int getUsedSpace() {
			return usedSpace;
		}
		public int getUnusedSpace() {
			return unusedSpace;
		}
		
		/**
		 * Plain int addition: used 3000 and unused 1000 give 4000; a sum above Integer.MAX_VALUE
		 * wraps to a negative number.
		 */
		public int getTotalSpace(){
			return usedSpace+unusedSpace;
		}
	}
}
