package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's Capk (the SDK itself is not available): a certification
 * authority public key: RID, key index, modulus, exponent, expiry and SHA-1 checksum.
 * Byte layout, 285 bytes: rid (f5), keyId (b), hashInd (b), arithInd (b), modul (w248),
 * exponent (v3), expDate (f3), checkSum (f20).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class Capk {
    public static final int SIZE = 285;

    public byte[] rid;
    public byte keyId;
    public byte hashInd;
    public byte arithInd;
    public byte[] modul;
    public byte[] exponent;
    public byte[] expDate;
    public byte[] checkSum;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.fixed(b, rid, 5);
        b.put(keyId);
        b.put(hashInd);
        b.put(arithInd);
        b.putShort((short) (modul == null ? 0 : Math.min(248, modul.length)));
        Fields.fixed(b, modul, 248);
        Fields.var(b, exponent, 3);
        Fields.fixed(b, expDate, 3);
        Fields.fixed(b, checkSum, 20);
        return b.array();
    }

    public byte[] serialize() {
        return toBytes();
    }

    public void parse(byte[] buf) {
        ByteBuffer b = ByteBuffer.wrap(buf, 0, SIZE);
        rid = Fields.fixed(b, 5);
        keyId = b.get();
        hashInd = b.get();
        arithInd = b.get();
        int modulLen = Math.min(248, b.getShort());
        modul = java.util.Arrays.copyOf(Fields.fixed(b, 248), modulLen);
        exponent = Fields.var(b, 3);
        expDate = Fields.fixed(b, 3);
        checkSum = Fields.fixed(b, 20);
    }

    public void deserialize(byte[] buf) {
        parse(buf);
    }
}
