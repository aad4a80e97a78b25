package com.newland.mtypex.command;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class AbstractCommandResponse extends com.newland.mtypex.c.CommandResponse {
}
