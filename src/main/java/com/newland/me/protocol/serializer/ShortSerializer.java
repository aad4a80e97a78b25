/*
 * Fixes the IntegerSerializer length at two bytes; the power-on requests use it for their timeout.
 */
package com.newland.me.protocol.serializer;

import com.newland.me.a.serializer.IntegerSerializer;

/**
 * Integer field of 2 bytes, big-endian.
 */
public class ShortSerializer extends IntegerSerializer {
    public ShortSerializer() {
        setLength(2);
    }
}
