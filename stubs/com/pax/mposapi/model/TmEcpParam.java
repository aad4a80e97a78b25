package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's TmEcpParam (the SDK itself is not available): electronic cash
 * terminal options: support indicator and transaction limit.
 * Byte layout, 5 bytes: ecTsi (b), ecTtl (i).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class TmEcpParam {
    public static final int SIZE = 5;

    public byte ecTsi;
    public int ecTtl;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.put(ecTsi);
        b.putInt(ecTtl);
        return b.array();
    }
}
