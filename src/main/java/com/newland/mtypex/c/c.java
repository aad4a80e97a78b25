package com.newland.mtypex.c;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class c extends com.newland.mtypex.c.CommandResponse {
}
