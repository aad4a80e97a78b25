/*
 * Converts strings to and from raw bytes using the platform default charset in both directions.
 */
package com.newland.device.serializer;

import com.newland.mtypex.e.b_2;

public class StringSerializer implements b_2 {

    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        // Copying the slice first means bytes outside the range from off to off + len never reach
        // the String.
        byte[] newBts = new byte[len];
        System.arraycopy(bs, off, newBts, 0, len);
        return new String(newBts);
    }

    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof String)) {
            throw new IllegalArgumentException("StringSerializer not support type:"
                    + param.getClass());
        }
        return param.toString().getBytes();
    }
}
