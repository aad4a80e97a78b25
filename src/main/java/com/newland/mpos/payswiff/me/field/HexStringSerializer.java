/*
 * Converts bytes to a hex string, two characters per byte, and back with ISOUtils: for example,
 * {0x12, 0x34} becomes "1234". pack accepts only a String.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 *  transform byte[] to hex string
 */

public class HexStringSerializer implements Serializer {
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        return ISOUtils.hexString(bytes, offset, len);
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof String)) {
            throw new IllegalArgumentException("StringHexSerializer not support type:" + data.getClass());
        }
        return ISOUtils.hex2byte(data.toString());
    }
}
