/*
 * Declares an empty request and an empty response bound to one command code. Sending it transmits
 * only the code, and success is the arrival of the empty reply.
 */
package com.newland.me.command.device.confirm;

import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

/**
 * The IM81's confirmation (1D 12): no fields either way.
 */
@CommandEntity(code = {0x1D, 0x12}, response = ConfirmIM81Request.ConfirmIM81Response.class)
public class ConfirmIM81Request extends CommandRequest {

    @ResponseEntity
    public static class ConfirmIM81Response extends CommandResponse {
    }
}
