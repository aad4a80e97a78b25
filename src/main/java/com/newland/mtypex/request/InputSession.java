/*
 * Command base whose acknowledgement is always the reply createReply builds, cast to Command.
 */
package com.newland.mtypex.request;

import com.newland.mtypex.command.Command;
import com.newland.mtypex.command.Reply;

/**
 * A command in progress with interim answers, each acknowledged with the reply createReply makes.
 */
public abstract class InputSession extends Command {
    public abstract Reply createReply();

    @Override
    public Command createAck() {
        // createReply must return an object that is also a Command, or this cast throws
        // ClassCastException.
        return (Command) createReply();
    }
}
