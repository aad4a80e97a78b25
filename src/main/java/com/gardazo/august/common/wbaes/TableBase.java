/*
 * Maps one input byte to a WordBlock by index. Equality requires the same class and equal entries.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A byte-to-word table (middle rounds): each input byte maps to a column word.
 */
public class TableBase implements Serializable {
    private static final long serialVersionUID = 1L;
    public WordBlock[] table = new WordBlock[256];

    public WordBlock lookup(byte b) {
        // The mask maps byte -1 to entry 255. An unset entry returns null.
        return table[b & 0xff];
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Arrays.equals(table, ((TableBase) o).table);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(table);
    }
}
