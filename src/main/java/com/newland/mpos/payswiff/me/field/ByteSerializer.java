/*
 * Handles a single byte: unpack rejects any len other than 1 with IllegalArgumentException and
 * returns bytes[offset] boxed as Byte. pack requires a Byte and wraps it in a one-element array.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 * 将byte序列化
 */
public class ByteSerializer implements Serializer {
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        if(len!=1) throw new IllegalArgumentException("len should be 1");
        return bytes[offset];
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof Byte)) {
            throw new IllegalArgumentException("ByteSerializer not support type:" + data.getClass());
        }
        return new byte[]{(Byte) data};
    }
}
