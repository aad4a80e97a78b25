package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's PosLog (the SDK itself is not available): the start data of
 * an integrated contactless transaction: wait timeout (in 0.1 s), amounts, type, date, time.
 * Byte layout, 19 bytes: timeout (i), amount (i), amountOther (i), transType (b), transDate
 * (f3), transTime (f3).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class PosLog {
    public static final int SIZE = 19;

    public int timeout;
    public int amount;
    public int amountOther;
    public byte transType;
    public byte[] transDate;
    public byte[] transTime;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.putInt(timeout);
        b.putInt(amount);
        b.putInt(amountOther);
        b.put(transType);
        Fields.fixed(b, transDate, 3);
        Fields.fixed(b, transTime, 3);
        return b.array();
    }
}
