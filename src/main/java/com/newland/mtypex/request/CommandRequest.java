package com.newland.mtypex.request;

import com.newland.mtypex.command.Command;

/**
 * Base of a reader command (fields serialized by CommandCodec).
 */
public abstract class CommandRequest extends Command {
}
