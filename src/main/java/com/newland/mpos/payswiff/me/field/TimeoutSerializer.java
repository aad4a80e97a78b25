/*
 * Handles two-byte Timeout values: unpack requires len 2, copies those bytes into a new array and
 * passes them to the Timeout constructor. pack requires a Timeout and returns its getValue result
 * unchanged.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.module.common.pin.Timeout;
import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 * 超时时间序列化器
 */
public class TimeoutSerializer implements Serializer {
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        if(len!=2) throw new IllegalArgumentException("len should be 2");
        byte[] reByte = new byte[2];
        System.arraycopy(bytes, offset, reByte, 0, 2);
        return new Timeout(reByte);
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof Timeout)) {
            throw new IllegalArgumentException("ColorSerializer not support type:" + data.getClass());
        }
        return ((Timeout) data).getValue();
    }
}
