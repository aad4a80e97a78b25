package com.newland.mtypex.serializer;

/**
 * Turns a field value into its bytes on the wire and back.
 */
public interface FieldSerializer extends Serializer {
}
