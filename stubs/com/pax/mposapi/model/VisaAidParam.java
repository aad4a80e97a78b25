package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's VisaAidParam (the SDK itself is not available): Visa AID
 * parameters: limits and TTQ.
 * Byte layout, 33 bytes: aid (v16), floorLimit (i), txnLimit (i), cvmLimit (i), ttq (f4).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class VisaAidParam {
    public static final int SIZE = 33;

    public byte[] aid;
    public int floorLimit;
    public int txnLimit;
    public int cvmLimit;
    public byte[] ttq;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.var(b, aid, 16);
        b.putInt(floorLimit);
        b.putInt(txnLimit);
        b.putInt(cvmLimit);
        Fields.fixed(b, ttq, 4);
        return b.array();
    }
}
