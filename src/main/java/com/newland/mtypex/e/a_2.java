/*
 * Adds no behaviour to EnumSerializer; both constructor arguments are passed on unchanged.
 */
package com.newland.mtypex.e;

import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Enum to bytes mapping, as EnumSerializer.
 */
public class a_2 extends EnumSerializer {
    public a_2(Class<? extends Enum> type, byte[][] codes) {
        super(type, codes);
    }
}
