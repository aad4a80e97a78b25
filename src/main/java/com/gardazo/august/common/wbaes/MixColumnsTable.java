/*
 * A stateless combiner: it XORs four contributions into a new WordBlock. Every instance equals
 * every other and shares hash 1.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;

/**
 * Joins the four row contributions of a column into one word by XOR.
 */
public class MixColumnsTable implements Serializable {
    private static final long serialVersionUID = 1L;

    public WordBlock combine(long a, long b, long c, long d) {
        // Only the low 32 bits of the XOR survive, because WordBlock keeps four bytes.
        return new WordBlock(a ^ b ^ c ^ d);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MixColumnsTable;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
