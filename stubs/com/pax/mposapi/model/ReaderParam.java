package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's ReaderParam (the SDK itself is not available): the
 * contactless reader's parameters (floor limit, merchant, terminal, codes, capabilities, TTQ).
 * Byte layout, 70 bytes: floorLimit (i), merchName (t32), merchId (t15), termId (t8),
 * countryCode (f2), currCode (f2), termCapability (f3), ttq (f4).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class ReaderParam {
    public static final int SIZE = 70;

    public int floorLimit;
    public String merchName;
    public String merchId;
    public String termId;
    public byte[] countryCode;
    public byte[] currCode;
    public byte[] termCapability;
    public byte[] ttq;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.putInt(floorLimit);
        Fields.text(b, merchName, 32);
        Fields.text(b, merchId, 15);
        Fields.text(b, termId, 8);
        Fields.fixed(b, countryCode, 2);
        Fields.fixed(b, currCode, 2);
        Fields.fixed(b, termCapability, 3);
        Fields.fixed(b, ttq, 4);
        return b.array();
    }

    public void deserialize(byte[] buf) {
        ByteBuffer b = ByteBuffer.wrap(buf, 0, SIZE);
        floorLimit = b.getInt();
        merchName = Fields.text(b, 32);
        merchId = Fields.text(b, 15);
        termId = Fields.text(b, 8);
        countryCode = Fields.fixed(b, 2);
        currCode = Fields.fixed(b, 2);
        termCapability = Fields.fixed(b, 3);
        ttq = Fields.fixed(b, 4);
    }
}
