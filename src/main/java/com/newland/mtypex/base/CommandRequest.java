package com.newland.mtypex.base;

import com.newland.mtypex.command.Command;

/**
 * Base of a reader command (fields serialized by CommandCodec).
 */
public abstract class CommandRequest extends Command {
}
