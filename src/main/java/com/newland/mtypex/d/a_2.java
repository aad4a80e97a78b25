/*
 * Turns the g-typed ack made by a() into createAck's result. a() must return a Command or null, or
 * the cast throws ClassCastException.
 */
package com.newland.mtypex.d;

import com.newland.mtypex.c.g;
import com.newland.mtypex.command.Command;

/**
 * A command whose interim answers the host acknowledges with the command a() makes.
 */
public abstract class a_2 extends Command {
    public abstract g a();

    @Override
    public Command createAck() {
        return (Command) a();
    }
}
