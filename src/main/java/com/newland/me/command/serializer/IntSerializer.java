/*
 * Sets the length to four when constructed, so every field that names this class is written in
 * that length.
 */
package com.newland.me.command.serializer;

import com.newland.me.a.serializer.IntegerSerializer;

/**
 * Integer field of 4 bytes, big-endian.
 */
public class IntSerializer extends IntegerSerializer {
    public IntSerializer() {
        setLength(4);
    }
}
