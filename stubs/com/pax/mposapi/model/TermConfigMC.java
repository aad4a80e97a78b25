package com.pax.mposapi.model;

import java.nio.ByteBuffer;

/**
 * Stand-in for the PAX mPOS SDK's TermConfigMC (the SDK itself is not available): MasterCard
 * terminal configuration: type, capabilities and kernel configuration.
 * Byte layout, 10 bytes: termType (b), termCapability (f3), addCapability (f5), kernelConfig (b).
 * (i int, b byte, s short, fN N bytes, vN length byte and N bytes, tN N bytes of ASCII, wN
 * 2-byte length and N bytes.)
 */
public class TermConfigMC {
    public static final int SIZE = 10;

    public byte termType;
    public byte[] termCapability;
    public byte[] addCapability;
    public byte kernelConfig;

    public byte[] serialize() {
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.put(termType);
        Fields.fixed(b, termCapability, 3);
        Fields.fixed(b, addCapability, 5);
        b.put(kernelConfig);
        return b.array();
    }
}
