package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's TransParam (the SDK itself is not available): the amounts,
 * type, number, date and time of one transaction.
 * Byte layout, 19 bytes: amount (i), amountOther (i), transType (b), transNo (i), transDate
 * (f3), transTime (f3).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class TransParam {
    public static final int SIZE = 19;

    public int amount;
    public int amountOther;
    public byte transType;
    public int transNo;
    public byte[] transDate;
    public byte[] transTime;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.putInt(amount);
        b.putInt(amountOther);
        b.put(transType);
        b.putInt(transNo);
        Fields.fixed(b, transDate, 3);
        Fields.fixed(b, transTime, 3);
        return b.array();
    }

    public byte[] serialize() {
        return toBytes();
    }
}
