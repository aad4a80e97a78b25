/*
 * Adds nothing to EnumSerializer; it passes the enum type and code table straight through.
 */
package com.newland.mtypex.serializer;

import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Enum to bytes mapping, as EnumSerializer.
 */
public class EnumMappingSerializer extends EnumSerializer {
    public EnumMappingSerializer(Class<? extends Enum> type, byte[][] codes) {
        super(type, codes);
    }
}
