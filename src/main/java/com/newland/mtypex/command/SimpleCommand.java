package com.newland.mtypex.command;

import com.newland.mtypex.command.Command;

/**
 * Base of a reader command (fields serialized by CommandCodec).
 */
public abstract class SimpleCommand extends Command {
}
