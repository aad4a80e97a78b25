package com.newland.mtypex.response;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class CommandResponse extends com.newland.mtypex.command.CommandResponse {
}
