/*
 * Converts between bytes and String with the platform default charset in both directions. unpack
 * turns exactly len bytes into the string, with no trimming of padding or terminators, and pack
 * accepts only a String.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 *  transform byte[] to string
 */

public class StringSerializer implements Serializer {
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        byte[] strBytes = new byte[len];
        System.arraycopy(bytes, offset, strBytes, 0, len);
        return new String(strBytes);
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof String)) {
            throw new IllegalArgumentException("StringSerializer not support type:" + data.getClass());
        }
        return data.toString().getBytes();
    }
}
