/*
 * Maps a Boolean to and from a single byte.
 */
package com.newland.device.serializer;

import com.newland.mtypex.e.b_2;

public class BooleanSerializer implements b_2 {
    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        // Only 0x01 decodes as true, and every other byte gives false. The len argument is not
        // checked, and only bs[off] is read.
        return bs[off] == 0x01;
    }

    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof Boolean)) {
            throw new IllegalArgumentException("BooleanSerializer not support type:"
                    + param.getClass());
        }
        Boolean b = (Boolean) param;
        // A new array starts zeroed, so false encodes as 0x00 without an explicit assignment.
        byte[] bs = new byte[1];
        if (b) {
            bs[0] = 0x01;
        }
        return bs;
    }
}
