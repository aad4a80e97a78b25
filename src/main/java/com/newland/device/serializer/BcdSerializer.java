/*
 * Converts between strings and byte slices through the ISOUtils BCD helpers, and rejects
 * non-string input on encode.
 */
package com.newland.device.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.e.b_2;

public class BcdSerializer implements b_2 {
    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        // The slice is copied first, and len * 2 is passed as the count, so a 3-byte slice gives a
        // count of 6.
        byte[] newBs = new byte[len];
        System.arraycopy(bs, off, newBs, 0, len);
        return ISOUtils.bcd2str(newBs, 0, len * 2, true);
    }
    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof String)) {
            throw new IllegalArgumentException("BCDSerializer not support type:"
                    + param.getClass());
        }
        return ISOUtils.str2bcd(param.toString(), true);
    }

}
