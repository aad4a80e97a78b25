/*
 * Base class of every reader command. It records the context it runs on, so that cancel, called
 * while execute blocks, can stop it on the connection. Because it implements both InputSession
 * types and both ack interfaces, one command object can serve where any of them is expected.
 */
package com.newland.mtypex.command;

import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.c.g;

/**
 * Root of the reader's commands. Its code and answer class come from its command annotation, its
 * fields from the field annotations (see CommandCodec). While it runs, cancel() stops it on the
 * device.
 */
public abstract class Command implements com.newland.mtypex.d.InputSession,
        com.newland.mtypex.session.InputSession, Reply, g {

    /**
     * volatile so that a cancel from another thread sees the context that execute set or cleared.
     */
    private volatile DeviceContext runningOn;

    public void setRunningOn(DeviceContext context) {
        this.runningOn = context;
    }

    /** The command that acknowledges an interim answer of this one; none by default. */
    public Command createAck() {
        return null;
    }

    @Override
    public void cancel() {
        // Read once into a local, so a concurrent clear between the null check and the call cannot
        // cause a NullPointerException.
        DeviceContext dc = runningOn;
        if (dc != null) {
            dc.cancel();
        }
    }
}
