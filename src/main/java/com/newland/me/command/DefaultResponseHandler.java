/*
 * Implements the response handler by returning null for every interim reply, ignoring both the
 * command and the response it is given.
 */
package com.newland.me.command;

import com.newland.mtypex.command.Command;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.protocol.ResponseHandler;

/**
 * Interim answers (each key pressed) need no reply from the host.
 */
public class DefaultResponseHandler implements ResponseHandler {
    @Override
    public Command onInterimResponse(Command command, CommandResponse response) {
        return null;
    }
}
