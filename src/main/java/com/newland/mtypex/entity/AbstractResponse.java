package com.newland.mtypex.entity;

/**
 * Base of a reader answer (fields filled by CommandCodec).
 */
public class AbstractResponse extends com.newland.mtypex.c.CommandResponse {
}
