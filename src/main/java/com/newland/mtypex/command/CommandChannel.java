/*
 * Adds send alongside DeviceSession's invoke; DeviceContext runs both the same way, with its
 * default timeout.
 */
package com.newland.mtypex.command;

import com.newland.mtypex.device.DeviceSession;

/**
 * Runs a command on the reader and gives its answer as it came, failed or not.
 */
public interface CommandChannel extends DeviceSession {
    CommandResponse send(Command command);
}
