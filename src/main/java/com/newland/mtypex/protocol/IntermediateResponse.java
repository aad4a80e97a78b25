package com.newland.mtypex.protocol;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class IntermediateResponse extends com.newland.mtypex.protocol.CommandResponse {
}
