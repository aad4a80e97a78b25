/*
 * Gives modules an event converter that adds a toEvent overload for response.CommandResponse
 * answers and routes dispatch to it; all other answers still go to convert.
 */
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.command.CommandResponse;

/**
 * Answer-to-event conversion of the modules that name answers as response.CommandResponse.
 */
public interface EventSupport {

    interface EventConverter extends ModuleSupport.EventConverter {
        default DeviceEvent toEvent(com.newland.mtypex.response.CommandResponse response) {
            return convert(response);
        }

        @Override
        default DeviceEvent dispatch(CommandResponse response) {
            // Answers of type c.CommandResponse also match here, because that class extends
            // response.CommandResponse, so they reach this toEvent rather than the inherited one.
            // A null answer comes here too.
            if (response == null || response instanceof com.newland.mtypex.response.CommandResponse) {
                return toEvent((com.newland.mtypex.response.CommandResponse) response);
            }
            return convert(response);
        }
    }
}
