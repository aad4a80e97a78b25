package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's ReaderParamMC (the SDK itself is not available): MasterCard
 * reader parameters: capabilities and codes.
 * Byte layout, 44 bytes: termCapability (f3), addCapability (f5), countryCode (f2), currCode
 * (f2), merchName (t32).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class ReaderParamMC {
    public static final int SIZE = 44;

    public byte[] termCapability;
    public byte[] addCapability;
    public byte[] countryCode;
    public byte[] currCode;
    public String merchName;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.fixed(b, termCapability, 3);
        Fields.fixed(b, addCapability, 5);
        Fields.fixed(b, countryCode, 2);
        Fields.fixed(b, currCode, 2);
        Fields.text(b, merchName, 32);
        return b.array();
    }
}
