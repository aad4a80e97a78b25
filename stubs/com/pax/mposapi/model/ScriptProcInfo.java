package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's ScriptProcInfo (the SDK itself is not available): the outcome
 * of an integrated contactless transaction: outcome (1 approved, 2 declined, 3 online, 4 try
 * another interface), CVM and kernel type.
 * Byte layout, 3 bytes: outcome (b), cvm (b), kernType (b).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class ScriptProcInfo {
    public static final int SIZE = 3;

    public byte outcome;
    public byte cvm;
    public byte kernType;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.put(outcome);
        b.put(cvm);
        b.put(kernType);
        return b.array();
    }

    public void deserialize(byte[] buf) {
        ByteBuffer b = ByteBuffer.wrap(buf, 0, SIZE);
        outcome = b.get();
        cvm = b.get();
        kernType = b.get();
    }
}
