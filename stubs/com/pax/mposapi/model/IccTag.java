package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's IccTag (the SDK itself is not available): a tag the reader is
 * to collect from the card: tag, data type and most length.
 * Byte layout, 7 bytes: tag (i), type (b), maxLen (s).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class IccTag {
    public static final int SIZE = 7;

    public int tag;
    public byte type;
    public short maxLen;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.putInt(tag);
        b.put(type);
        b.putShort(maxLen);
        return b.array();
    }
}
