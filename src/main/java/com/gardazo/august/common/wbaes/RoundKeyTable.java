/*
 * Holds one round key State. Equality and hash depend on that key alone.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;

/**
 * Folds the sixteen per-byte states of a round into the first one by XOR, with the round key.
 */
public class RoundKeyTable implements Serializable {
    private static final long serialVersionUID = 1L;
    public State key = new State();

    public void apply(State[] states) {
        // states must have at least one entry. states[0] is changed in place and ends as the XOR
        // of every entry plus the key, while the other entries are left unchanged. A single-entry
        // array just receives the key.
        for (int i = 1; i < states.length; i++) {
            states[0].xor(states[i]);
        }
        states[0].xor(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundKeyTable && key.equals(((RoundKeyTable) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
