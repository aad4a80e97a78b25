package com.newland.mtypex.c;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class CommandResponse extends com.newland.mtypex.response.CommandResponse {
}
