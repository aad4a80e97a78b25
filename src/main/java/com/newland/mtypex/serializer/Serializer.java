/*
 * Contract of a per-field codec: deserialize reads len bytes from offset, and serialize returns a
 * value's bytes.
 */
package com.newland.mtypex.serializer;

/**
 * Turns a field value into its bytes on the wire and back.
 */
public interface Serializer {
    Object deserialize(byte[] content, int offset, int len) throws Exception;

    byte[] serialize(Object value) throws Exception;
}
