/*
 * Decodes a byte slice as a base-16 Integer and encodes from a String through ISOUtils.hex2byte.
 */
package com.newland.device.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.e.b_2;

public class IntegerHexSerializer implements b_2 {
    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        // The slice becomes text through ISOUtils.hexString, and Integer.valueOf then parses it in
        // radix 16. Text beyond the int range throws NumberFormatException.
        return Integer.valueOf(ISOUtils.hexString(bs, off, len),16);
    }

    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof String)) {
            throw new IllegalArgumentException("StringHexSerializer not support type:"
                    + param.getClass());
        }

        return ISOUtils.hex2byte(param.toString());
    }

}
