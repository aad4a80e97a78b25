package com.newland.mtypex.d;

import com.newland.mtypex.command.Command;

/**
 * Base of a reader command (fields serialized by CommandCodec).
 */
public abstract class b_2 extends Command {
}
