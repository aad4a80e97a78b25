/*
 * Copies the first len bytes of the card buffer; a len longer than the buffer pads with zeros, and
 * a negative one throws.
 */
package com.newland.mtype.module.common.emv;

/**
 * One transaction log entry of a PBOC card, kept as the card gave it.
 */
public class PbocTransLog {
    private final byte[] data;

    public PbocTransLog(byte[] data, int len) {
        this.data = java.util.Arrays.copyOf(data, len);
    }

    public byte[] getData() {
        return data;
    }
}
