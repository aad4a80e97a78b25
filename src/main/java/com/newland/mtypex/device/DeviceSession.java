/*
 * Single-method contract for running a command. DeviceContext implements invoke by delegating to
 * send, with the default timeout.
 */
package com.newland.mtypex.device;

import com.newland.mtypex.command.Command;
import com.newland.mtypex.command.CommandResponse;

/**
 * Runs a command on the reader and gives its answer as it came, failed or not.
 */
public interface DeviceSession {
    CommandResponse invoke(Command command);
}
