package com.newland.mtypex.message;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class CommandResponse extends com.newland.mtypex.c.CommandResponse {
}
