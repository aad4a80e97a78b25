/*
 * Binds EnumSerializer to KeyManageType through a table of seven one-byte codes.
 */
package com.newland.me.command.serializer;

import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * Key scheme codes of the PIN pad.
 */
public class KeyManageTypeSerializer extends EnumSerializer {
    /**
     * The codes are not contiguous, since 0x06 is skipped, so a code cannot be worked out from its
     * position by arithmetic.
     */
    public KeyManageTypeSerializer() {
        super(KeyManageType.class, new byte[][]{{0x00}, {0x01}, {0x02}, {0x03}, {0x04}, {0x05}, {0x07}});
    }
}
