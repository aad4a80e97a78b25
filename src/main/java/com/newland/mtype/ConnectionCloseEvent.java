/*
 * Maps who closed the link to a process state, host close to SUCCESS and loss to FAILED, and
 * passes the cause on.
 */
package com.newland.mtype;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/**
 * The connection to the reader went down, closed by the host (success) or lost (failed).
 */
public class ConnectionCloseEvent extends AbstractProcessDeviceEvent {
    public ConnectionCloseEvent(boolean byHost, Throwable cause) {
        super(byHost ? ProcessState.SUCCESS : ProcessState.FAILED, cause);
    }
}
