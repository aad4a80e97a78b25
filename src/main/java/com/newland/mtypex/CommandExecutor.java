/*
 * Gives modules an event converter whose dispatch always hands the answer to convert, skipping the
 * type check that the inherited dispatch makes.
 */
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.command.CommandResponse;

/**
 * Answer-to-event conversion of the modules that convert whole answers.
 */
public interface CommandExecutor {

    interface EventConverter extends ModuleSupport.EventConverter {
        @Override
        default DeviceEvent dispatch(CommandResponse response) {
            return convert(response);
        }
    }
}
