/*
 * Registers AccountInputType with EnumSerializer by passing one single-byte code array for each of
 * the three values.
 */
package com.newland.me.device.serializer;

import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtypex.serializer.EnumSerializer;

/**
 * How the card number enters the PIN block: 00 not at all, 01 digits, 02 hash.
 */
public class AccountInputTypeSerializer extends EnumSerializer {
    public AccountInputTypeSerializer() {
        super(AccountInputType.class, new byte[][]{{0x00}, {0x01}, {0x02}});
    }
}
