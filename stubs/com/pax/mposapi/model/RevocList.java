package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's RevocList (the SDK itself is not available): a revoked issuer
 * certificate: RID, CA key index and certificate serial number.
 * Byte layout, 9 bytes: rid (f5), index (b), certSn (f3).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class RevocList {
    public static final int SIZE = 9;

    public byte[] rid;
    public byte index;
    public byte[] certSn;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.fixed(b, rid, 5);
        b.put(index);
        Fields.fixed(b, certSn, 3);
        return b.array();
    }

    public byte[] serialize() {
        return toBytes();
    }
}
