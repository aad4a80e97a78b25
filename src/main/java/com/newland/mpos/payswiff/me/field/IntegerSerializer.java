/*
 * Converts between Integer and a fixed number of bytes set by length. unpack refuses any len that
 * differs, copies that many bytes from offset and decodes them with ISOUtils. pack writes the
 * value into exactly length bytes. Subclasses set the width once in their constructors.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

/**
 * transform byte[] to Integer
 */
public class IntegerSerializer implements Serializer {

    /**
     * One byte unless setLength changes it. The same value governs both unpack and pack.
     */
    private int length=1;

    public int getLength() {
        return length;
    }

    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        // A mismatch throws IllegalArgumentException whose message shows the expected width, for
        // example "len should be 2".
        if(len!=length) throw new IllegalArgumentException("len should be "+length);
        byte[]data=new byte[length];
        System.arraycopy(bytes, offset, data, 0, length);
        return ISOUtils.unPackIntFromBytes(data, 0, len, true);
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof Integer)) {
            throw new IllegalArgumentException("IntegerSerializer not support type:" + data.getClass());
        }
        return ISOUtils.packIntToBytes((Integer) data, this.length, true);
    }
}
