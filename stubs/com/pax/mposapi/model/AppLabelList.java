package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's AppLabelList (the SDK itself is not available): one entry of
 * the candidate list: application label and AID.
 * Byte layout, 49 bytes: appName (t32), aid (v16).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class AppLabelList {
    public static final int SIZE = 49;

    public String appName;
    public byte[] aid;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        Fields.text(b, appName, 32);
        Fields.var(b, aid, 16);
        return b.array();
    }

    public void parse(byte[] buf, int off) {
        ByteBuffer b = ByteBuffer.wrap(buf, off, SIZE);
        appName = Fields.text(b, 32);
        aid = Fields.var(b, 16);
    }
}
