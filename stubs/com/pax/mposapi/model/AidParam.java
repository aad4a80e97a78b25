package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's AidParam (the SDK itself is not available): contactless AID
 * risk parameters: floor limit and action codes.
 * Byte layout, 19 bytes: floorLimit (i), tacDenial (f5), tacOnline (f5), tacDefault (f5).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class AidParam {
    public static final int SIZE = 19;

    public int floorLimit;
    public byte[] tacDenial;
    public byte[] tacOnline;
    public byte[] tacDefault;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.putInt(floorLimit);
        Fields.fixed(b, tacDenial, 5);
        Fields.fixed(b, tacOnline, 5);
        Fields.fixed(b, tacDefault, 5);
        return b.array();
    }
}
