/*
 * Converts a Color to and from a two-byte slice.
 */
package com.newland.device.serializer;

import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtypex.e.b_2;

public class ColorSerializer implements b_2 {

    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        if(len != 2){
            throw new IllegalArgumentException("len should be 2");
        }
        // Exactly two bytes are copied out, so the Color is built from its own array, independent
        // of the incoming buffer.
        byte[] data = new byte[2];
        System.arraycopy(bs, off, data, 0, 2);
        return new Color(data);
    }

    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof Color)) {
            throw new IllegalArgumentException("ColorSerializer not support type:"
                    + param.getClass());
        }

        // The returned bytes come straight from getValue, with no length check here, unlike
        // decode.
        return ((Color)param).getValue();
    }

}
