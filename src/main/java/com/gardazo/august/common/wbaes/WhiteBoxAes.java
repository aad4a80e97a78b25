/*
 * Runs a 16-byte State through a fixed chain of precomputed lookup tables held in public fields.
 * encrypt first encodes each byte through its own encode table and applies a key table. It then
 * runs nine rounds of permuted byte lookups, two column combines and per-byte lookups. It ends by
 * repeating the encode and key steps with the second table set. The encrypt flag chooses which of
 * two position permutations the byte reads follow, and equals and hashCode compare every table
 * array deeply.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

public class WhiteBoxAes implements Serializable
{

    private static final int BYTES = 16;
    private static final int ROUNDS = 10;

    private static final int TABLE_SETS = 2;
    private static final int KEY_SETS = 2;

    private static final long serialVersionUID = -7671594933123577794L;

    /**
     * Index 0 is applied after the first encode step and index 1 after the last.
     */
    public RoundKeyTable[] keyTables;
    public EncTable[][] encTables;
    public MixTable[][] mixTables;
    public SboxTable[][] sboxTables;
    public MixColumnsTable[][] invMixTables;
    public boolean encrypt;

    /**
     * Allocates the arrays with the same sizes init uses but leaves every element null, so all
     * tables must be assigned before encrypt runs.
     */
    public WhiteBoxAes() {
        encTables = new EncTable[2][16];
        keyTables = new RoundKeyTable[2];
        mixTables = new MixTable[10][16];
        sboxTables = new SboxTable[10][16];
        invMixTables = new MixColumnsTable[10][8];
        encrypt = true;
    }

    /**
     * Keeps only the low eight bits, so byte -1 becomes 255.
     */
    public static int toUnsigned(byte x) {
        return x & 0x000000ff;
    }

    /**
     * Same mask for an int, so 0x1FF becomes 255.
     */
    public static int toUnsigned(int x) {
        return x & 0x000000ff;
    }

    // Runs the state through the lookup tables; the row permutation depends on the encrypt flag.
    public State encrypt(final State param) {
        WordBlock[] modState = new WordBlock[16];
        State[] state = new State[16];
        // out is the same object as param, so the caller's State is overwritten and also returned.
        State out = param;

        for (int i = 0; i < 16; i++) {
            modState[i] = new WordBlock();
            state[i] = new State();
        }

        for (int i = 0; i < 16; i++) {
            state[i].copyFrom(encTables[0][i].encode(param.get(i)));
        }

        keyTables[0].apply(state);
        // The key table is applied to the whole array, but only state[0] is copied back into out.
        out.copyFrom(state[0]);

        // Nine middle rounds, with r running from 0 to 8.
        for (int r = 0; r < ROUNDS - 1; r++) {
            for (int o = 0; o < 16; o++) {
                // Output byte o reads input byte permute(o); with encrypt true, o = 5 reads byte 6
                // and o = 12 reads byte 15.
                modState[o].set(mixTables[r][o].lookup(out.get(permute(o))));
            }

            // Column c works on slots c, c+4, c+8 and c+12, because BYTES * k / 4 is 4k; for c = 2
            // these are slots 2, 6, 10 and 14. Each column uses two combine tables, [2c] and
            // [2c+1], so each round needs eight.
            for (int c = 0; c < 4; c++) {
                modState[c].set(invMixTables[r][c * 2].combine(
                        modState[c + BYTES * 0 / 4].getLong(), modState[c + BYTES * 1 / 4].getLong(),
                        modState[c + BYTES * 2 / 4].getLong(), modState[c + BYTES * 3 / 4].getLong()));

                byte[] cires = modState[c].get();
                // Each byte of the first combine's result goes through the table of its own slot.
                // Slot c is written last, after cires has been read from it.
                modState[c + BYTES * 3 / 4].set(sboxTables[r][c + BYTES * 3 / 4].lookup(cires[3]));
                modState[c + BYTES * 2 / 4].set(sboxTables[r][c + BYTES * 2 / 4].lookup(cires[2]));
                modState[c + BYTES * 1 / 4].set(sboxTables[r][c + BYTES * 1 / 4].lookup(cires[1]));
                modState[c + BYTES * 0 / 4].set(sboxTables[r][c + BYTES * 0 / 4].lookup(cires[0]));
                modState[c].set(invMixTables[r][c * 2 + 1].combine(
                        modState[c + BYTES * 0 / 4].getLong(), modState[c + BYTES * 1 / 4].getLong(),
                        modState[c + BYTES * 2 / 4].getLong(), modState[c + BYTES * 3 / 4].getLong()));
                // out is read again only in the next round or the final encode, so writing it one
                // column at a time leaves this round's inputs untouched.
                out.setWord(modState[c], c);
            }
        }

        for (int i = 0; i < 16; i++) {
            // The final encode reads bytes through permute as well, then uses the second encode
            // and key tables.
            state[i].copyFrom(encTables[1][i].encode(out.get(permute(i))));
        }

        keyTables[1].apply(state);
        out.copyFrom(state[0]);
        return out;
    }

    /**
     * true selects SHIFT_ROWS and false selects INV_SHIFT_ROWS.
     */
    private static int[] tableFor(final boolean encrypt) {
        return encrypt ? SHIFT_ROWS : INV_SHIFT_ROWS;
    }

    private static int shiftIndex(final int i, final boolean encrypt) {
        return tableFor(encrypt)[i];
    }

    private int permute(int pos) {
        return shiftIndex(pos, encrypt);
    }

    /**
     * Positions 0 to 3 stay put, while 4-7, 8-11 and 12-15 rotate by one, two and three.
     * INV_SHIFT_ROWS rotates the other way, so SHIFT_ROWS[4] is 5 and INV_SHIFT_ROWS[4] is 7.
     */
    private static final int[] SHIFT_ROWS =
            {0, 1, 2, 3, 5, 6, 7, 4, 10, 11, 8, 9, 15, 12, 13, 14};
    private static final int[] INV_SHIFT_ROWS =
            {0, 1, 2, 3, 7, 4, 5, 6, 10, 11, 8, 9, 13, 14, 15, 12};

    /**
     * Fills every array with new table objects: key and encode tables for the first two rounds
     * only, and BYTES >> 1 = 8 combine tables per round.
     */
    private void init() {
        encTables = new EncTable[TABLE_SETS][BYTES];
        keyTables = new RoundKeyTable[KEY_SETS];
        mixTables = new MixTable[ROUNDS][BYTES];
        sboxTables = new SboxTable[ROUNDS][BYTES];
        invMixTables = new MixColumnsTable[ROUNDS][BYTES >> 1];
        for (int round = 0; round < ROUNDS; round++) {
            if (round < KEY_SETS)
                keyTables[round] = new RoundKeyTable();
            for (int i = 0; i < BYTES; i++) {
                if (round < TABLE_SETS)
                    encTables[round][i] = new EncTable();
                mixTables[round][i] = new MixTable();
                sboxTables[round][i] = new SboxTable();
                if (i < BYTES >> 1)
                    invMixTables[round][i] = new MixColumnsTable();
            }
        }
    }

    private EncTable[][] getEncTables() {
        return encTables;
    }

    private RoundKeyTable[] getKeyTables() {
        return keyTables;
    }

    private MixTable[][] getMixTables() {
        return mixTables;
    }

    private SboxTable[][] getSboxTables() {
        return sboxTables;
    }

    private MixColumnsTable[][] getInvMixTables() {
        return invMixTables;
    }

    private boolean isEncrypt() {
        return encrypt;
    }

    private void setEncrypt(final boolean encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    public int hashCode() {
        final int prime = 89;
        int result = 7;
        // Each step mixes in one array's deep hash, the same fields equals compares, so equal
        // objects hash alike.
        result = prime * result + Arrays.deepHashCode(encTables);
        result = prime * result + Arrays.deepHashCode(keyTables);
        result = prime * result + Arrays.deepHashCode(mixTables);
        result = prime * result + Arrays.deepHashCode(sboxTables);
        result = prime * result + Arrays.deepHashCode(invMixTables);
        result = prime * result + (encrypt ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // WhiteBoxAes.
        if (getClass() != obj.getClass())
            return false;
        final WhiteBoxAes other = (WhiteBoxAes) obj;
        if (!Arrays.deepEquals(encTables, other.encTables))
            return false;
        if (!Arrays.deepEquals(keyTables, other.keyTables))
            return false;
        if (!Arrays.deepEquals(mixTables, other.mixTables))
            return false;
        if (!Arrays.deepEquals(sboxTables, other.sboxTables))
            return false;
        if (!Arrays.deepEquals(invMixTables, other.invMixTables))
            return false;
        return encrypt == other.encrypt;
    }
}
