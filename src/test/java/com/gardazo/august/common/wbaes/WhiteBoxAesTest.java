/*
 * Checks WhiteBoxAes.encrypt against the JCE AES cipher. The tables are built from a plain AES-128
 * key with no encodings: the S-box is computed in GF(2^8), the key is expanded into 11 round keys,
 * and every lookup table is filled so that walking them should equal AES. One known key and block
 * are encrypted both ways and the outputs compared.
 */
package com.gardazo.august.common.wbaes;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fills the tables for a plain AES-128 key (T-box tables without encodings) and checks that the
 * table walk of WhiteBoxAes.encrypt gives the same block as AES.
 */
public class WhiteBoxAesTest {
    static final int[] SBOX = new int[256];

    static {
        // the AES S-box from the inverse in GF(2^8) and the affine map
        int p = 1, q = 1;
        // p is multiplied by 3 in GF(2^8) at each step and q is divided by 3, so q stays the
        // inverse of p. The loop ends when p returns to 1, having visited all 255 nonzero bytes.
        do {
            p = p ^ ((p << 1) & 0xff) ^ (((p & 0x80) != 0) ? 0x1B : 0);
            q ^= q << 1;
            q ^= q << 2;
            q ^= q << 4;
            q &= 0xff;
            if ((q & 0x80) != 0) q ^= 0x09;
            // The affine map is the XOR of q and its rotations by 1 to 4, then XOR 0x63.
            int x = q ^ rotl(q, 1) ^ rotl(q, 2) ^ rotl(q, 3) ^ rotl(q, 4);
            SBOX[p] = (x ^ 0x63) & 0xff;
        } while (p != 1);
        // 0 has no inverse and the loop never visits it, so its entry is set directly.
        SBOX[0] = 0x63;
    }

    static int rotl(int x, int s) {
        // An 8-bit rotate left; the mask drops the bits shifted past bit 7. It is only called with
        // s from 1 to 4.
        return ((x << s) | (x >> (8 - s))) & 0xff;
    }

    /**
     * Multiplies in GF(2^8) by shift and XOR, reducing by 0x11B whenever bit 7 overflows. Example:
     * mul(0x80, 2) turns a into 0x100 ^ 0x11B = 0x1B, which is the result.
     */
    static int mul(int a, int b) {
        int r = 0;
        while (b != 0) {
            if ((b & 1) != 0) r ^= a;
            a = (a << 1) ^ (((a & 0x80) != 0) ? 0x11B : 0);
            b >>= 1;
        }
        return r & 0xff;
    }

    /** Round keys as states (row * 4 + column). */
    static State[] roundKeys(byte[] key) {
        int[] w = new int[44];
        for (int i = 0; i < 4; i++) {
            w[i] = ((key[4 * i] & 0xff) << 24) | ((key[4 * i + 1] & 0xff) << 16) | ((key[4 * i + 2] & 0xff) << 8) | (key[4 * i + 3] & 0xff);
        }
        int rcon = 1;
        // The standard AES-128 expansion builds 44 words, 4 per round key. Every fourth word is
        // rotated, substituted and XORed with rcon, which runs 1, 2, 4 and so on up to 0x80, then
        // 0x1B and 0x36 through mul.
        for (int i = 4; i < 44; i++) {
            int t = w[i - 1];
            if (i % 4 == 0) {
                t = (t << 8) | (t >>> 24);
                t = (SBOX[(t >>> 24) & 0xff] << 24) | (SBOX[(t >>> 16) & 0xff] << 16) | (SBOX[(t >>> 8) & 0xff] << 8) | SBOX[t & 0xff];
                t ^= rcon << 24;
                rcon = mul(rcon, 2);
            }
            w[i] = w[i - 4] ^ t;
        }
        State[] keys = new State[11];
        for (int r = 0; r < 11; r++) {
            keys[r] = new State();
            for (int col = 0; col < 4; col++) {
                for (int row = 0; row < 4; row++) {
                    // The word's top byte goes to row 0, so word w[r*4+col] fills column col of
                    // round key r.
                    keys[r].set(row * 4 + col, (byte) (w[r * 4 + col] >>> (24 - 8 * row)));
                }
            }
        }
        return keys;
    }

    /**
     * The encTables hold one entry per state position i and byte x, a state whose byte i is x for
     * layer 0 and SBOX[x] for layer 1. The key tables hold round keys 0 and 10. Each of the 9
     * middle rounds gets mixTables and sboxTables for all 16 positions, plus default
     * MixColumnsTable objects.
     */
    static WhiteBoxAes tables(byte[] key) {
        State[] k = roundKeys(key);
        int[][] mix = {{2, 3, 1, 1}, {1, 2, 3, 1}, {1, 1, 2, 3}, {3, 1, 1, 2}};
        WhiteBoxAes aes = new WhiteBoxAes();
        for (int t = 0; t < 2; t++) {
            aes.keyTables[t] = new RoundKeyTable();
            aes.keyTables[t].key = k[t == 0 ? 0 : 10];
            for (int i = 0; i < 16; i++) {
                EncTable e = new EncTable();
                for (int x = 0; x < 256; x++) {
                    e.table[x] = new State();
                    e.table[x].set(i, (byte) (t == 0 ? x : SBOX[x]));
                }
                aes.encTables[t][i] = e;
            }
        }
        for (int r = 0; r < 9; r++) {
            for (int o = 0; o < 16; o++) {
                int row = o / 4, col = o % 4;
                MixTable m = new MixTable();
                SboxTable s = new SboxTable();
                for (int x = 0; x < 256; x++) {
                    long word = 0;
                    for (int i = 0; i < 4; i++) {
                        // Byte i of the word is the MixColumns coefficient of output row i for
                        // input row `row`, times S(x), so one lookup gives a byte's share of its
                        // whole column.
                        word |= (long) mul(mix[i][row], SBOX[x]) << (8 * i);
                    }
                    m.table[x] = new WordBlock(word);
                    // Holds x XORed with the byte of round key r+1 at position o, shifted into
                    // byte `row` of the word.
                    s.table[x] = new WordBlock((long) (x ^ (k[r + 1].get(o) & 0xff)) << (8 * row));
                }
                aes.mixTables[r][o] = m;
                aes.sboxTables[r][o] = s;
            }
            for (int c = 0; c < 8; c++) {
                aes.invMixTables[r][c] = new MixColumnsTable();
            }
        }
        return aes;
    }

    @Test
    public void tableWalkGivesAes128() throws Exception {
        byte[] key = hex("000102030405060708090A0B0C0D0E0F");
        byte[] plain = hex("00112233445566778899AABBCCDDEEFF");
        State in = new State();
        for (int n = 0; n < 16; n++) {
            in.set((n % 4) * 4 + n / 4, plain[n]); // AES fills the state column by column
        }
        State out = tables(key).encrypt(in);
        byte[] got = new byte[16];
        for (int n = 0; n < 16; n++) {
            got[n] = out.get((n % 4) * 4 + n / 4);
        }
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // A single 16-byte block under ECB with no padding is plain AES-128 encryption, so the two
        // results must match byte for byte.
        assertArrayEquals(c.doFinal(plain), got);
    }

    static byte[] hex(String s) {
        // Two hex characters make one byte, so the string is expected to have an even length.
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }
}
