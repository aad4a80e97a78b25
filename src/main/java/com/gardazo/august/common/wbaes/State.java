/*
 * A mutable 16-byte block with index access, column writes from a WordBlock and in-place XOR. The
 * constructors, getState and duplicate all copy, so no two objects share the backing array.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The 16-byte AES state, row by row: byte row * 4 + column.
 */
public class State implements Serializable, Duplicable {
    private static final long serialVersionUID = 1L;
    private final byte[] state = new byte[16];

    public State() {
    }

    public State(byte[] bytes) {
        // Copies the first 16 bytes. A shorter array throws, and a longer one is cut off.
        System.arraycopy(bytes, 0, state, 0, 16);
    }

    public byte get(int i) {
        return state[i];
    }

    public void set(int i, byte b) {
        state[i] = b;
    }

    public byte[] getState() {
        // Returns a copy, so changes to the result never reach this state.
        return state.clone();
    }

    public void copyFrom(State other) {
        // Overwrites all 16 bytes, leaving the two states equal but separate.
        System.arraycopy(other.state, 0, state, 0, 16);
    }

    /** Writes the four bytes of the word into column col, one per row. */
    public void setWord(WordBlock word, int col) {
        byte[] w = word.get();
        for (int row = 0; row < 4; row++) {
            // The index is row * 4 + col, so col 1 writes bytes 1, 5, 9 and 13.
            state[row * 4 + col] = w[row];
        }
    }

    public void xor(State other) {
        for (int i = 0; i < 16; i++) {
            // Changes this state in place and leaves other untouched. XOR with itself zeroes every
            // byte.
            state[i] ^= other.state[i];
        }
    }

    @Override
    public Duplicable duplicate() {
        // The constructor copies the array, so the duplicate changes independently.
        return new State(state);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof State && Arrays.equals(state, ((State) o).state);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(state);
    }
}
