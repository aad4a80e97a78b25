package com.newland.mtypex.instruction;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class AbstractResponse extends com.newland.mtypex.c.CommandResponse {
}
