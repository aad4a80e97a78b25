package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's EmvApp (the SDK itself is not available): an EMV application
 * (AID) the terminal supports, with its risk-management limits and action codes.
 * Byte layout, 79 bytes: appName (t32), aid (v16), selFlag (b), priority (b), targetPer (b),
 * maxTargetPer (b), floorLimitCheck (b), floorLimit (i), threshold (i), tacDenial (f5),
 * tacOnline (f5), tacDefault (f5), version (f2).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class EmvApp {
    public static final int SIZE = 79;

    public String appName;
    public byte[] aid;
    public byte selFlag;
    public byte priority;
    public byte targetPer;
    public byte maxTargetPer;
    public byte floorLimitCheck;
    public int floorLimit;
    public int threshold;
    public byte[] tacDenial;
    public byte[] tacOnline;
    public byte[] tacDefault;
    public byte[] version;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.text(b, appName, 32);
        Fields.var(b, aid, 16);
        b.put(selFlag);
        b.put(priority);
        b.put(targetPer);
        b.put(maxTargetPer);
        b.put(floorLimitCheck);
        b.putInt(floorLimit);
        b.putInt(threshold);
        Fields.fixed(b, tacDenial, 5);
        Fields.fixed(b, tacOnline, 5);
        Fields.fixed(b, tacDefault, 5);
        Fields.fixed(b, version, 2);
        return b.array();
    }

    public void parse(byte[] buf, int off) {
        ByteBuffer b = ByteBuffer.wrap(buf, off, SIZE);
        appName = Fields.text(b, 32);
        aid = Fields.var(b, 16);
        selFlag = b.get();
        priority = b.get();
        targetPer = b.get();
        maxTargetPer = b.get();
        floorLimitCheck = b.get();
        floorLimit = b.getInt();
        threshold = b.getInt();
        tacDenial = Fields.fixed(b, 5);
        tacOnline = Fields.fixed(b, 5);
        tacDefault = Fields.fixed(b, 5);
        version = Fields.fixed(b, 2);
    }
}
