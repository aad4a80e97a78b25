/*
 * Converts between digit strings and packed BCD, two digits per byte, using ISOUtils.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 * bcd上送的序列化工具
 */
public class BcdSerializer implements Serializer {

    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        byte[] data = new byte[len];
        System.arraycopy(bytes, offset, data, 0, len);
        // Asks for len * 2 digits: for example, 3 bytes decode to a 6-character string.
        return ISOUtils.bcd2str(data, 0, len * 2, true);
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        // Only String is accepted. A null data fails the instanceof test and then throws
        // NullPointerException at data.getClass().
        if (!(data instanceof String)) {
            throw new IllegalArgumentException("BCDSerializer not support type:" + data.getClass());
        }
        return ISOUtils.str2bcd(data.toString(), true);
    }
}
