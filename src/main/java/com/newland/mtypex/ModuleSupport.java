/*
 * Defines the converter that asynchronous commands use to turn each answer into an event for their
 * listener. dispatch is the entry point and chooses toEvent or convert by the answer's type. Both
 * end in convert unless overridden, and convert yields no event by default.
 */
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.command.CommandResponse;

/**
 * What modules share for their asynchronous commands.
 */
public interface ModuleSupport {

    /**
     * Turns each answer of an asynchronous command into the event for its listener. Modules
     * override toEvent or convert; dispatch picks the one that fits the answer.
     */
    interface EventConverter {
        default DeviceEvent toEvent(com.newland.mtypex.c.CommandResponse response) {
            return convert(response);
        }

        default DeviceEvent convert(CommandResponse response) {
            // A null result means the answer produces no event.
            return null;
        }

        default DeviceEvent dispatch(CommandResponse response) {
            // A null answer takes this branch too, as a null cast, so toEvent must accept null.
            if (response == null || response instanceof com.newland.mtypex.c.CommandResponse) {
                return toEvent((com.newland.mtypex.c.CommandResponse) response);
            }
            return convert(response);
        }
    }
}
