/*
 * Passes raw bytes through: decode copies the slice, and encode returns the given array.
 */
package com.newland.device.serializer;

import com.newland.mtypex.e.b_2;

public class ByteArraySerializer implements b_2 {
    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        byte[] temp = new byte[len];
        System.arraycopy(bs, off, temp, 0, len);
        return temp;
    }

    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof byte[])) {
            throw new IllegalArgumentException("ByteArrSerializer not support type:"
                    + param.getClass());
        }
        // The caller's array itself is returned, not a copy, so later edits to it change the
        // encoded bytes.
        return (byte[]) param;
    }
}
