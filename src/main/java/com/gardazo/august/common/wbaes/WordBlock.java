/*
 * Four bytes that convert to and from a long, with row 0 as the lowest byte. get returns a copy.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One 4-byte column word, byte i in row i; as a long, row 0 is the lowest byte.
 */
public class WordBlock implements Serializable, Duplicable {
    private static final long serialVersionUID = 1L;
    private final byte[] word = new byte[4];

    public WordBlock() {
    }

    /**
     * Only the low 32 bits are kept.
     */
    public WordBlock(long value) {
        set(value);
    }

    public byte[] get() {
        return word.clone();
    }

    public void set(WordBlock other) {
        System.arraycopy(other.word, 0, word, 0, 4);
    }

    public void set(long value) {
        for (int i = 0; i < 4; i++) {
            // The byte cast keeps the lowest 8 bits at each shift, so 0x0A0B0C0D gives the bytes
            // 0D, 0C, 0B, 0A and any higher bits are dropped.
            word[i] = (byte) (value >> (8 * i));
        }
    }

    public long getLong() {
        long v = 0;
        // Builds the value from row 3 down, masking each byte so none sign-extends. The result
        // always lies in 0..0xFFFFFFFF and is never negative.
        for (int i = 3; i >= 0; i--) {
            v = (v << 8) | (word[i] & 0xff);
        }
        return v;
    }

    @Override
    public Duplicable duplicate() {
        // Round-trips through the long to produce an equal, independent copy.
        return new WordBlock(getLong());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WordBlock && Arrays.equals(word, ((WordBlock) o).word);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(word);
    }
}
