package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's ClssAppList (the SDK itself is not available): a contactless
 * application for the integrated kernel: AID, match flag, kernel type and limits.
 * Byte layout, 31 bytes: aid (v16), selFlag (b), kernType (b), floorLimit (i), txnLimit (i),
 * cvmLimit (i).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class ClssAppList {
    public static final int SIZE = 31;

    public byte[] aid;
    public byte selFlag;
    public byte kernType;
    public int floorLimit;
    public int txnLimit;
    public int cvmLimit;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.var(b, aid, 16);
        b.put(selFlag);
        b.put(kernType);
        b.putInt(floorLimit);
        b.putInt(txnLimit);
        b.putInt(cvmLimit);
        return b.array();
    }
}
