/*
 * Adds no behaviour to EnumSerializer; it passes the enum type and the byte codes for its
 * constants to the constructor.
 */
package com.newland.mtypex.converter;

import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Enum to bytes mapping, as EnumSerializer.
 */
public class EnumConverter extends EnumSerializer {
    public EnumConverter(Class<? extends Enum> type, byte[][] codes) {
        super(type, codes);
    }
}
