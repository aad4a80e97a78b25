package com.newland.mtypex.protocol;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class CommandResponse extends com.newland.mtypex.c.CommandResponse {
}
