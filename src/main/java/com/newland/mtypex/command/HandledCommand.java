/*
 * A command whose own response handler decides, inside DeviceContext.execute, which ack answers
 * each interim response.
 */
package com.newland.mtypex.command;

import com.newland.mtypex.protocol.ResponseHandler;

/**
 * A command whose interim answers go through its own ResponseHandler.
 */
public abstract class HandledCommand extends Command {
    public abstract ResponseHandler getResponseHandler();
}
