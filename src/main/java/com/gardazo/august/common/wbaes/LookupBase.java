/*
 * Maps one input byte to a whole State by index. Equality requires the exact same class and equal
 * entries in every slot.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A byte-to-state table (first and last rounds): each input byte maps to a whole 16-byte state.
 */
public class LookupBase implements Serializable {
    private static final long serialVersionUID = 1L;
    public State[] table = new State[256];

    public State encode(byte b) {
        // The mask turns a signed byte into 0..255, e.g. (byte) 0x80 selects entry 128 rather than
        // index -128. An unset entry returns null.
        return table[b & 0xff];
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Arrays.equals(table, ((LookupBase) o).table);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(table);
    }
}
