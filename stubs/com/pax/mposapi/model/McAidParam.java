package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's McAidParam (the SDK itself is not available): MasterCard AID
 * parameters: limits and action codes.
 * Byte layout, 48 bytes: aid (v16), floorLimit (i), txnLimitNoCvm (i), txnLimitCvm (i),
 * cvmLimit (i), tacDenial (f5), tacOnline (f5), tacDefault (f5).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class McAidParam {
    public static final int SIZE = 48;

    public byte[] aid;
    public int floorLimit;
    public int txnLimitNoCvm;
    public int txnLimitCvm;
    public int cvmLimit;
    public byte[] tacDenial;
    public byte[] tacOnline;
    public byte[] tacDefault;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.var(b, aid, 16);
        b.putInt(floorLimit);
        b.putInt(txnLimitNoCvm);
        b.putInt(txnLimitCvm);
        b.putInt(cvmLimit);
        Fields.fixed(b, tacDenial, 5);
        Fields.fixed(b, tacOnline, 5);
        Fields.fixed(b, tacDefault, 5);
        return b.array();
    }
}
