package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's PreProcInterInfo (the SDK itself is not available): what pre-
 * processing found for the selected AID: TTQ and the limits the amount exceeds.
 * Byte layout, 26 bytes: aid (v16), ttq (f4), txnLimitExceeded (b), cvmLimitExceeded (b),
 * floorLimitExceeded (b), zeroAmount (b), statusCheck (b).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class PreProcInterInfo {
    public static final int SIZE = 26;

    public byte[] aid;
    public byte[] ttq;
    public byte txnLimitExceeded;
    public byte cvmLimitExceeded;
    public byte floorLimitExceeded;
    public byte zeroAmount;
    public byte statusCheck;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.var(b, aid, 16);
        Fields.fixed(b, ttq, 4);
        b.put(txnLimitExceeded);
        b.put(cvmLimitExceeded);
        b.put(floorLimitExceeded);
        b.put(zeroAmount);
        b.put(statusCheck);
        return b.array();
    }

    public void deserialize(byte[] buf) {
        ByteBuffer b = ByteBuffer.wrap(buf, 0, SIZE);
        aid = Fields.var(b, 16);
        ttq = Fields.fixed(b, 4);
        txnLimitExceeded = b.get();
        cvmLimitExceeded = b.get();
        floorLimitExceeded = b.get();
        zeroAmount = b.get();
        statusCheck = b.get();
    }
}
