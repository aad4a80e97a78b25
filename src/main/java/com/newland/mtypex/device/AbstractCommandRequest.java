/*
 * Abstract command base that adds nothing to Command and keeps its cancel and ack defaults.
 */
package com.newland.mtypex.device;

import com.newland.mtypex.command.Command;

public abstract class AbstractCommandRequest extends Command {
}
