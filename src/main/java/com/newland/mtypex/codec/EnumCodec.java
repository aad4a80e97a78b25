/*
 * Adds no behaviour to EnumSerializer; the enum type and its byte codes go straight to its
 * constructor.
 */
package com.newland.mtypex.codec;

import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Enum to bytes mapping, as EnumSerializer.
 */
public class EnumCodec extends EnumSerializer {
    public EnumCodec(Class<? extends Enum> type, byte[][] codes) {
        super(type, codes);
    }
}
