package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's PreProcInfo (the SDK itself is not available): contactless
 * pre-processing limits of one AID (transaction, CVM and floor limits, with their flags).
 * Byte layout, 40 bytes: aid (v16), kernType (b), clssTxnLimit (i), cvmLimit (i),
 * clssFloorLimit (i), termFloorLimit (i), clssTxnLimitFlag (b), cvmLimitFlag (b),
 * clssFloorLimitFlag (b), termFloorLimitFlag (b), statusCheckFlag (b), zeroAmtNoAllowed (b).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class PreProcInfo {
    public static final int SIZE = 40;

    public byte[] aid;
    public byte kernType;
    public int clssTxnLimit;
    public int cvmLimit;
    public int clssFloorLimit;
    public int termFloorLimit;
    public byte clssTxnLimitFlag;
    public byte cvmLimitFlag;
    public byte clssFloorLimitFlag;
    public byte termFloorLimitFlag;
    public byte statusCheckFlag;
    public byte zeroAmtNoAllowed;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.var(b, aid, 16);
        b.put(kernType);
        b.putInt(clssTxnLimit);
        b.putInt(cvmLimit);
        b.putInt(clssFloorLimit);
        b.putInt(termFloorLimit);
        b.put(clssTxnLimitFlag);
        b.put(cvmLimitFlag);
        b.put(clssFloorLimitFlag);
        b.put(termFloorLimitFlag);
        b.put(statusCheckFlag);
        b.put(zeroAmtNoAllowed);
        return b.array();
    }
}
