package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's EmvParam (the SDK itself is not available): the terminal's
 * EMV parameters (merchant, terminal type and capabilities, codes).
 * Byte layout, 75 bytes: merchName (t32), merchCateCode (f2), merchId (t15), termId (t8),
 * terminalType (b), capability (f3), exCapability (f5), transCurrExp (b), countryCode (f2),
 * transCurrCode (f2), transType (b), forceOnline (b), getDataPin (b), supportPseSel (b).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class EmvParam {
    public static final int SIZE = 75;

    public String merchName;
    public byte[] merchCateCode;
    public String merchId;
    public String termId;
    public byte terminalType;
    public byte[] capability;
    public byte[] exCapability;
    public byte transCurrExp;
    public byte[] countryCode;
    public byte[] transCurrCode;
    public byte transType;
    public byte forceOnline;
    public byte getDataPin;
    public byte supportPseSel;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.text(b, merchName, 32);
        Fields.fixed(b, merchCateCode, 2);
        Fields.text(b, merchId, 15);
        Fields.text(b, termId, 8);
        b.put(terminalType);
        Fields.fixed(b, capability, 3);
        Fields.fixed(b, exCapability, 5);
        b.put(transCurrExp);
        Fields.fixed(b, countryCode, 2);
        Fields.fixed(b, transCurrCode, 2);
        b.put(transType);
        b.put(forceOnline);
        b.put(getDataPin);
        b.put(supportPseSel);
        return b.array();
    }

    public void parse(byte[] buf) {
        ByteBuffer b = ByteBuffer.wrap(buf, 0, SIZE);
        merchName = Fields.text(b, 32);
        merchCateCode = Fields.fixed(b, 2);
        merchId = Fields.text(b, 15);
        termId = Fields.text(b, 8);
        terminalType = b.get();
        capability = Fields.fixed(b, 3);
        exCapability = Fields.fixed(b, 5);
        transCurrExp = b.get();
        countryCode = Fields.fixed(b, 2);
        transCurrCode = Fields.fixed(b, 2);
        transType = b.get();
        forceOnline = b.get();
        getDataPin = b.get();
        supportPseSel = b.get();
    }
}
