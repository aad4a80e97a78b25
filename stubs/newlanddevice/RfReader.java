/*
 * Imitates a contactless reader that holds one in-memory Mifare Classic 1K card: 16 sectors of 4
 * blocks each, and every key set to FFFFFFFFFFFF.
 */
package newlanddevice;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the K21 terminal's contactless reader with Mifare One cards (part of the
 * K21Terminal stand-in). It keeps the card placed on it, the keys stored in the reader and the
 * sector authenticated, and answers E2 01/0E power on, 02 power off, 05 store key, 06 select
 * key, 07/08 authenticate with the selected or a given key, 09 read block, 0A write block,
 * 0B/0C value increment/decrement, 0D activate, 10 search, 11 serial, 14 search settings. A block
 * outside the authenticated sector is answered E5, a failed authentication E4, no card A6.
 */
public class RfReader {

    /** A Mifare One card: serial number, 64 blocks of 16 bytes, key A and key B of each sector. */
    public static final class MifareCard {
        final byte[] serial = new byte[4];
        final byte[][] blocks = new byte[64][16];
        /**
         * Keys are kept apart from the blocks, unlike a real Mifare Classic card, which stores key
         * A, the access bits and key B in each sector's trailer block; writing block 3 of a sector
         * here never changes its keys, and reading it returns the written bytes without hiding key
         * A.
         */
        final byte[][][] keys = new byte[16][2][];

        public MifareCard() {
            new SecureRandom().nextBytes(serial);
            for (byte[][] k : keys) {
                k[0] = PinPad.hex("FFFFFFFFFFFF");
                k[1] = PinPad.hex("FFFFFFFFFFFF");
            }
        }

        public byte[] getSerial() {
            return serial.clone();
        }

        public synchronized byte[] block(int no) {
            return blocks[no].clone();
        }
    }

    private static final byte[] ATQA = {0x00, 0x04};
    private final K21Terminal terminal;
    private MifareCard card;
    private boolean powered;
    private int authenticated = -1;
    private final Map<Integer, byte[]> storedKeys = new HashMap<Integer, byte[]>();
    private int selectedKey = -1;

    RfReader(K21Terminal terminal) {
        this.terminal = terminal;
        for (int c : new int[]{0x01, 0x02, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x10, 0x11, 0x14}) {
            terminal.on(new byte[]{(byte) 0xE2, (byte) c}, new K21Terminal.Handler() {
                @Override
                public void handle(K21Terminal.Request r) throws Exception {
                    answer(r);
                }
            });
        }
    }

    /** A card is put in the field (null takes it away). */
    public synchronized void place(MifareCard c) {
        card = c;
        powered = false;
        authenticated = -1;
        notifyAll();
    }

    private synchronized MifareCard await(K21Terminal.Request r, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (card == null && !r.isCancelled() && System.currentTimeMillis() < end) {
            wait(Math.min(50, Math.max(1, end - System.currentTimeMillis())));
        }
        return card;
    }

    private void answer(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int cmd = r.code[1];
        if (cmd == 0x01 || cmd == 0x0E || cmd == 0x10) {
            int kinds = f.num(1);
            MifareCard c = await(r, f.num(2));
            if (r.isCancelled()) {
                return;
            }
            if (c == null || (cmd != 0x10 && (kinds & 0x04) == 0) || (cmd == 0x10 && kinds != 0x0C)) {
                r.answer("A6", new byte[0]);
                return;
            }
            synchronized (this) {
                powered = true;
                authenticated = -1;
            }
            r.answer("00", cmd == 0x10 ? K21Terminal.concat(new byte[]{0x0C}, K21Terminal.var(c.serial), ATQA)
                    : K21Terminal.concat(K21Terminal.var(c.serial), ATQA, K21Terminal.var(new byte[0])));
            return;
        }
        if (cmd == 0x14) {
            r.answer("00", new byte[0]);
            return;
        }
        synchronized (this) {
            if (cmd == 0x05) {
                int mode = f.num(1);
                storedKeys.put(f.num(1) * 2 + mode, Arrays.copyOfRange(r.fields, 2, 8));
                r.answer("00", new byte[0]);
                return;
            }
            if (cmd == 0x06) {
                int mode = f.num(1);
                selectedKey = f.num(1) * 2 + mode;
                r.answer("00", new byte[0]);
                return;
            }
            if (card == null || !powered) {
                r.answer("A6", new byte[0]);
                return;
            }
            switch (cmd) {
                case 0x02:
                    powered = false;
                    authenticated = -1;
                    r.answer("00", new byte[0]);
                    return;
                case 0x0D:
                    r.answer("00", K21Terminal.concat(K21Terminal.var(card.serial), ATQA));
                    return;
                case 0x11:
                    r.answer("00", K21Terminal.var(card.serial));
                    return;
                case 0x07: {
                    int mode = f.num(1);
                    byte[] serial = f.var();
                    authenticate(r, mode, storedKeys.get(selectedKey), f.num(1), serial);
                    return;
                }
                case 0x08: {
                    int mode = f.num(1);
                    byte[] key = Arrays.copyOfRange(r.fields, 1, 7);
                    f.num(6);
                    int block = f.num(1);
                    authenticate(r, mode, key, block, f.var());
                    return;
                }
                default:
                    break;
            }
            int block = f.num(1);
            // Only the sector match is checked here; a real card also applies the access
            // conditions in the sector trailer, and this stub ignores them.
            if (block / 4 != authenticated) {
                r.answer("E5", new byte[0]);
                return;
            }
            synchronized (card) {
                byte[] b = card.blocks[block];
                if (cmd == 0x09) {
                    r.answer("00", b.clone());
                    return;
                }
                if (cmd == 0x0A) {
                    System.arraycopy(r.fields, 1, b, 0, 16);
                } else {
                    // A real Mifare value block holds the value, its inverse and a second copy
                    // plus address bytes, and its result must be transferred back; this stub adds
                    // to the first four bytes with no format check and stores the result at once.
                    long v = value(b, 0) + (cmd == 0x0B ? 1 : -1) * value(r.fields, 1);
                    for (int i = 0; i < 4; i++) {
                        b[i] = (byte) (v >> (8 * i));
                    }
                }
            }
            r.answer("00", new byte[0]);
        }
    }

    /** A value block's 4-byte value, least significant byte first. */
    private static long value(byte[] b, int off) {
        long v = 0;
        for (int i = 3; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xFF);
        }
        return v;
    }

    private void authenticate(K21Terminal.Request r, int mode, byte[] key, int block, byte[] serial) {
        if (key != null && block < 64 && Arrays.equals(serial, card.serial) && Arrays.equals(key, card.keys[block / 4][mode])) {
            authenticated = block / 4;
            r.answer("00", new byte[0]);
        } else {
            authenticated = -1;
            r.answer("E4", new byte[0]);
        }
    }
}
