/*
 * unpack turns len bytes into a hex string and parses it in base 16. For example, {0x01, 0x2C}
 * becomes "012C", which is 300. More than four bytes, or a value above Integer.MAX_VALUE, throws
 * NumberFormatException. pack expects a hex String, not an Integer.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 * transform byte[] to Integer
 */
public class HexIntegerSerializer implements Serializer {
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {


        return Integer.valueOf(ISOUtils.hexString(bytes, offset, len), 16);
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof String)) {
            throw new IllegalArgumentException("StringHexSerializer not support type:" + data.getClass());
        }
        return ISOUtils.hex2byte(data.toString());
    }
}
