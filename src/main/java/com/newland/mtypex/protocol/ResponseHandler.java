package com.newland.mtypex.protocol;

import com.newland.mtypex.command.Command;
import com.newland.mtypex.command.CommandResponse;

/**
 * Decides what an interim answer of a command means: whether the command goes on and which
 * command acknowledges it.
 */
public interface ResponseHandler {
    /** Returns the command to send back for the interim answer, or null to send none. */
    Command onInterimResponse(Command command, CommandResponse response);
}
