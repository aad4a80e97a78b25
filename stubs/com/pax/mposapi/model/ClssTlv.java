package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's ClssTlv (the SDK itself is not available): one tag and value
 * for the integrated contactless kernel, 32 bytes on the wire: tag (4), value length (1) and room
 * for 27 value bytes.
 */
public class ClssTlv {
    public static final int SIZE = 32;

    public int tag;
    public byte[] value;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.putInt(tag);
        Fields.var(b, value, SIZE - 5);
        return b.array();
    }
}
