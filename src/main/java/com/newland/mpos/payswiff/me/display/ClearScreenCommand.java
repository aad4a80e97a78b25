/*
 * Command packet A1 01 asks the device to clear its screen; it declares no fields, so the request
 * is only the code, and ClearScreenResult adds nothing to ResponseBase.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 清屏指令报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x01 }, response = ClearScreenCommand.ClearScreenResult.class)
public class ClearScreenCommand extends PacketBase {

	@ResponseEntity
	public static class ClearScreenResult extends ResponseBase {
	}
}
