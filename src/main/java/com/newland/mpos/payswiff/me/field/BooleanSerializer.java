/*
 * Stores one byte per boolean: pack writes 0x01 for true and leaves 0x00 for false. unpack reads
 * only bytes[offset] and ignores len, and returns true only for exactly 0x01, so 0x02 or 0xFF read
 * as false.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 * 布尔型序列化工具
 */
public class BooleanSerializer implements Serializer{
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        return bytes[offset] == 0x01;
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof Boolean)) {
            throw new IllegalArgumentException("BooleanSerializer not support type:" + data.getClass());
        }
        Boolean b = (Boolean) data;
        byte[] reBytes = new byte[1];
        if (b) {
            reBytes[0] = 0x01;
        }
        return reBytes;
    }
}
