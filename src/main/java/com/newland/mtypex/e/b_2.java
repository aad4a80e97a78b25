/*
 * Field serializer contract whose two same-named methods differ only in their parameters, so the
 * argument types choose the direction.
 */
package com.newland.mtypex.e;

/**
 * Turns a field value into its bytes on the wire (a(Object)) and back (a(byte[], int, int)).
 */
public interface b_2 {
    Object a(byte[] content, int offset, int len) throws Exception;

    byte[] a(Object value) throws Exception;
}
