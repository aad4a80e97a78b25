/*
 * Declares a request packet with no fields. Its final reply class, Response2, adds only a
 * serialVersionUID to ResponseBase.
 */
package com.newland.mpos.payswiff.me.device3;

import com.newland.mpos.payswiff.mtypex.protocol.ResponseBase;
import com.newland.mpos.payswiff.mtypex.protocol.Command;
import com.newland.mpos.payswiff.mtypex.protocol.CommandResponse;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * 命令码为1D-08
 */
@Command(code = { 0x1D, 0x08 }, responseClass = DeviceModule.Response2.class)
public class DeviceModule extends PacketBase {

	@CommandResponse
	public static final class Response2 extends ResponseBase {

		/**
		 * A fixed serialVersionUID keeps serialized Response2 instances compatible across builds
		 * that leave this class unchanged.
		 */
		private static final long serialVersionUID = -4351088268290398302L;
	}
}
