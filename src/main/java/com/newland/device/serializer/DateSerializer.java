/*
 * Converts Date values to and from fixed-length text through SimpleDateFormat.
 */
package com.newland.device.serializer;

import com.newland.mtypex.e.b_2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSerializer implements b_2 {

    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        // The slice must be exactly 14 bytes, and any other length throws before parsing.
        if(len != 14){
            throw new IllegalArgumentException("len should be 14");
        }

        byte[] dateBts = new byte[len];
        System.arraycopy(bs, off, dateBts, 0, len);
        SimpleDateFormat sdf = new SimpleDateFormat("");
        // new String uses the platform default charset to turn the bytes into text.
        return sdf.parse(new String(dateBts));
    }

    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof Date)) {
            throw new IllegalArgumentException("DateSerializer not support type:"
                    + param.getClass());
        }
        Date date = (Date) param;
        SimpleDateFormat sdf = new SimpleDateFormat("");
        // getBytes without a charset also uses the platform default, matching decode.
        return sdf.format(date).getBytes();
    }
}
