/*
 * Command A1 0A queries the screen's state; the request has no fields and StatusResult declares
 * none of its own, so only what ResponseBase carries comes back.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 查询LCD状态报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x0A }, response = StatusCommand.StatusResult.class)
public class StatusCommand extends PacketBase {

	@ResponseEntity
	public static class StatusResult extends ResponseBase {
	}
}
