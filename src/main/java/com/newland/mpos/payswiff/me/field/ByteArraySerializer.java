/*
 * Copies raw bytes: unpack returns a new array of len bytes taken from offset, or null when len is
 * zero or negative. pack returns the caller's own array with no copy, so the packet and caller
 * share it.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 * 将byte数组序列化
 */
public class ByteArraySerializer implements Serializer {
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        if(len<=0) return null;
        byte[] reBytes = new byte[len];
        System.arraycopy(bytes, offset, reBytes, 0, len);
        return reBytes;
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof byte[])) {
            throw new IllegalArgumentException("ByteArrSerializer not support type:" + data.getClass());
        }
        return (byte[]) data;
    }
}
