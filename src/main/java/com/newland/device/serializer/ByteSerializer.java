/*
 * Reads and writes exactly one byte, holding a Byte value.
 */
package com.newland.device.serializer;

import com.newland.mtypex.e.b_2;

public class ByteSerializer implements b_2 {

    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        // A slice of any other length, even 0, is refused rather than read partially.
        if(len != 1){
            throw new IllegalArgumentException("len should be 1");
        }

        return bs[off];
    }

    @Override
    public byte[] a(Object param) throws Exception {
        // Only a boxed Byte passes, so an Integer such as 1 is rejected. A null argument throws
        // NullPointerException from getClass.
        if (!(param instanceof Byte)) {
            throw new IllegalArgumentException("ByteSerializer not support type:"
                    + param.getClass());
        }
        byte b = (Byte) param;
        return new byte[] { b };
    }
}
