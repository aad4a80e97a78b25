/*
 * Declares a device command with code {-47, 2} that sends no fields. Its reply type, Response2,
 * adds nothing to ResponseBase.
 */
package com.newland.mpos.payswiff.me.device.other;

import com.newland.mpos.payswiff.mtypex.packet.PacketBase;
import com.newland.mpos.payswiff.mtypex.protocol.Command;
import com.newland.mpos.payswiff.mtypex.protocol.CommandResponse;
import com.newland.mpos.payswiff.mtypex.protocol.ResponseBase;

@Command(code = { -47, 2 }, responseClass = CloseCardReaderCommand.Response2.class)
public class CloseCardReaderCommand extends PacketBase {

    @CommandResponse
    public static class Response2 extends ResponseBase {
    }
}
