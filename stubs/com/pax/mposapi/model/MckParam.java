package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's MckParam (the SDK itself is not available): MasterCard kernel
 * options: PIN bypass and batch data capture.
 * Byte layout, 2 bytes: bypassPin (b), batchCapture (b).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class MckParam {
    public static final int SIZE = 2;

    public byte bypassPin;
    public byte batchCapture;

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.put(bypassPin);
        b.put(batchCapture);
        return b.array();
    }

    public void parse(byte[] buf) {
        ByteBuffer b = ByteBuffer.wrap(buf, 0, SIZE);
        bypassPin = b.get();
        batchCapture = b.get();
    }
}
