/*
 * Enum codec driven by a table indexed by ordinal: serialize looks a constant's code up by its
 * ordinal, and deserialize first searches the table for the bytes, then falls back to reading them
 * as an ordinal.
 */
package com.newland.mtypex.serializer;

import java.util.Arrays;

/**
 * Maps each constant of an enum to its bytes: the i-th constant to codes[i]; where the table has
 * no entry, the constant's ordinal as one byte (or the field's length, big-endian).
 */
public class EnumSerializer implements Serializer {
    private final Class<? extends Enum> type;
    private final byte[][] codes;

    public EnumSerializer(Class<? extends Enum> type, byte[][] codes) {
        this.type = type;
        this.codes = codes;
    }

    @Override
    public Object deserialize(byte[] content, int offset, int len) throws Exception {
        // Copies only the field's slice, so offset and len must lie within content.
        byte[] v = Arrays.copyOfRange(content, offset, offset + len);
        Enum[] all = type.getEnumConstants();
        // The first matching index wins, so a code listed twice always gives the lower constant.
        for (int i = 0; i < codes.length && i < all.length; i++) {
            if (Arrays.equals(codes[i], v)) {
                return all[i];
            }
        }
        // Otherwise the bytes are read as a big-endian number, e.g. {0x01, 0x02} gives 258.
        int ordinal = 0;
        for (byte b : v) {
            ordinal = (ordinal << 8) | (b & 0xFF);
        }
        // Only ordinals past the table's end are taken, so a constant that has a code is never
        // found by its ordinal.
        if (ordinal >= codes.length && ordinal < all.length) {
            return all[ordinal];
        }
        throw new IllegalArgumentException(type.getSimpleName() + " has no value for " + Arrays.toString(v));
    }

    @Override
    public byte[] serialize(Object value) throws Exception {
        // Ordinal 3 with a two-entry table gives {3}; ordinal 1 gives codes[1].
        int ordinal = ((Enum) value).ordinal();
        if (ordinal < codes.length) {
            // Returns the table's own array, not a copy.
            return codes[ordinal];
        }
        return new byte[]{(byte) ordinal};
    }
}
