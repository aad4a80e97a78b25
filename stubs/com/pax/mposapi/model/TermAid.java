package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's TermAid (the SDK itself is not available): a terminal AID for
 * application selection: AID, partial-match flag and kernel type.
 * Byte layout, 19 bytes: aid (v16), selFlag (b), kernType (b).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class TermAid {
    public static final int SIZE = 19;

    public byte[] aid;
    public byte selFlag;
    public byte kernType;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.var(b, aid, 16);
        b.put(selFlag);
        b.put(kernType);
        return b.array();
    }
}
