package newlanddevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the PIN pad of the K21 processor (part of the K21Terminal stand-in): it keeps a
 * transport key, main keys and working keys, and answers key loading (1A 01 main key, 1A 02
 * working key, 1A 14 key check), PIN entry at the keypad (1A 13, ISO 9564 format 0 block under
 * the PIN key) and MAC (1A 03, ANSI X9.9 and X9.19 with the MAC key). Key errors are answered
 * with the PIN pad's answer codes: 41 check value, 43 index, 45 key length, 47 algorithm.
 * With its keys it also encrypts and decrypts data (1A 04, TDES ECB or CBC with the data key),
 * makes the PIN block of a PIN the host gives (1A 05, under the PIN key), and stores a DUKPT
 * initial key with its KSN (1A 06, the IPEK under a main key, 0 the transport key) and RSA public
 * keys (1A 07), and draws a main key that it gives under such a public key (F1 05).
 * For the K21's own PIN pad functions it loads working keys (1A 20), computes a MAC over data sent
 * in blocks (1A 21), takes a PIN at the keypad under a working key (1A 22) or under the key loaded
 * at the index itself, a fixed key (1A 23), deletes keys (1A 24) and lays a random keypad over the
 * screen's key positions (1A 25): a SecureRandom shuffle of the digits; from then on the K21's
 * PIN entries take each digit key pressed as a position on that layout.
 */
public class PinPad {
    /** The transport key the terminal is delivered with (index 0). */
    public static final byte[] TRANSPORT_KEY = hex("0123456789ABCDEFFEDCBA9876543210");

    private final K21Terminal terminal;
    private final Map<Integer, byte[]> mainKeys = new HashMap<Integer, byte[]>();
    /** Working keys by type code (01 PIN, 02 MAC, 03 data) * 256 + index. */
    private final Map<Integer, byte[]> workingKeys = new HashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> ipeks = new HashMap<Integer, byte[]>();
    /** Public keys by type (01 encrypt, 02 verify) * 256 + index: {modulus, exponent}. */
    private final Map<Integer, byte[][]> publicKeys = new HashMap<Integer, byte[][]>();
    /** The MAC data of the blocks received so far (1A 21). */
    private final java.io.ByteArrayOutputStream macData = new java.io.ByteArrayOutputStream();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    /** The digit at each key position of the random keypad; null when the keypad is plain. */
    private byte[] keypad;

    PinPad(K21Terminal terminal) {
        this.terminal = terminal;
        terminal.on(new byte[]{0x1A, 0x01}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                loadMainKey(r);
            }
        });
        terminal.on(new byte[]{0x1A, 0x02}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                loadWorkingKey(r, new K21Terminal.Fields(r.fields));
            }
        });
        terminal.on(new byte[]{0x1A, 0x13}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                pinEntry(r);
            }
        });
        terminal.on(new byte[]{0x1A, 0x03}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                mac(r);
            }
        });
        terminal.on(new byte[]{0x1A, 0x04}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                crypto(r);
            }
        });
        terminal.on(new byte[]{0x1A, 0x05}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                encryptPin(r);
            }
        });
        terminal.on(new byte[]{0x1A, 0x06}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                loadIpek(r);
            }
        });
        terminal.on(new byte[]{0x1A, 0x07}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) {
                K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
                int type = f.num(1);
                int index = f.num(1);
                byte[] modulus = f.var();
                f.var();
                byte[] exponent = f.var();
                boolean ok = modulus.length > 0 && exponent.length > 0;
                if (ok) {
                    synchronized (PinPad.this) {
                        publicKeys.put(type * 256 + index, new byte[][]{modulus, exponent});
                    }
                }
                r.answer("00", new byte[]{(byte) (ok ? 0x00 : 0x02)});
            }
        });
        terminal.on(new byte[]{0x1A, 0x20}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
                f.num(1);
                loadWorkingKey(r, f);
            }
        });
        terminal.on(new byte[]{0x1A, 0x21}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                macBlock(r);
            }
        });
        for (final int c : new int[]{0x22, 0x23}) {
            terminal.on(new byte[]{0x1A, (byte) c}, new K21Terminal.Handler() {
                @Override
                public void handle(K21Terminal.Request r) throws Exception {
                    k21PinEntry(r, c == 0x23);
                }
            });
        }
        terminal.on(new byte[]{0x1A, 0x24}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) {
                K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
                int what = f.num(1);
                int type = f.num(1);
                int index = f.num(1);
                synchronized (PinPad.this) {
                    if (what <= 0x02) {
                        mainKeys.clear();
                        workingKeys.clear();
                    }
                    if (what == 0x02) {
                        ipeks.clear();
                        publicKeys.clear();
                    }
                    if (what == 0x03) {
                        mainKeys.remove(index);
                    }
                    if (what == 0x04) {
                        workingKeys.remove(type * 256 + index);
                    }
                }
                r.answer("00", new byte[0]);
            }
        });
        terminal.on(new byte[]{0x1A, 0x25}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) {
                if (new K21Terminal.Fields(r.fields).var().length < 10 * 4) {
                    r.answer("E2", new byte[0]);
                    return;
                }
                byte[] digits = "0123456789".getBytes();
                for (int i = digits.length - 1; i > 0; i--) {
                    int j = random.nextInt(i + 1);
                    byte t = digits[i];
                    digits[i] = digits[j];
                    digits[j] = t;
                }
                synchronized (PinPad.this) {
                    keypad = digits;
                }
                r.answer("00", K21Terminal.var(digits));
            }
        });
        terminal.on(new byte[]{0x1A, 0x14}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
                int type = f.num(1);
                int index = f.num(1);
                byte[] key;
                synchronized (PinPad.this) {
                    key = type == 0x01 ? mainKeys.get(index) : workingKeys.get((type - 1) * 256 + index);
                }
                r.answer("00", key == null ? new byte[]{0x01, 0x00, 0x00}
                        : K21Terminal.concat(new byte[]{0x00}, K21Terminal.var(kcv(key))));
            }
        });
        terminal.on(new byte[]{(byte) 0xF1, 0x05}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                generateMainKey(r);
            }
        });
    }

    /**
     * Fields: auth type, public key index, key length, main key index. A random main key of that
     * length is stored at the index and answered with result code 0000, the key under the RSA
     * public key (01) at its index and the key's check value; 0002 when there is no such public
     * key, 0003 for a bad length or index.
     */
    private void generateMainKey(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        f.num(1);
        byte[][] pk = publicKey(0x01, f.num(1));
        byte[] key = new byte[f.num(1)];
        int index = f.num(1);
        if (pk == null || !keyLength(key) || index > 99) {
            r.answer("00", new byte[]{0x00, (byte) (pk == null ? 0x02 : 0x03)});
            return;
        }
        random.nextBytes(key);
        synchronized (this) {
            mainKeys.put(index, key);
        }
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec
                .RSAPublicKeySpec(new java.math.BigInteger(1, pk[0]), new java.math.BigInteger(1, pk[1]))));
        r.answer("00", K21Terminal.concat(new byte[2], K21Terminal.var(c.doFinal(key)),
                tdes(Cipher.ENCRYPT_MODE, key, new byte[8])));
    }

    /** A working key by type code (01 PIN, 02 MAC, 03 data) and index; null when not loaded. */
    synchronized byte[] workingKey(int type, int index) {
        return workingKeys.get(type * 256 + index);
    }

    private void answer(K21Terminal.Request r, String code, byte[] kcv) {
        r.answer("00", K21Terminal.concat(code.getBytes(), K21Terminal.var(kcv == null ? new byte[0] : kcv)));
    }

    private static boolean keyLength(byte[] k) {
        return k.length == 8 || k.length == 16 || k.length == 24;
    }

    private synchronized void loadMainKey(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int how = f.num(1);
        int index = f.num(1);
        int kekIndex = f.num(1);
        byte[] value = f.var();
        byte[] check = f.var();
        byte[] kek = how == 0x01 ? (kekIndex == 0 ? TRANSPORT_KEY : null) : mainKeys.get(kekIndex);
        if (index > 99 || kek == null) {
            answer(r, "43", null);
            return;
        }
        if (!keyLength(value)) {
            answer(r, "45", null);
            return;
        }
        byte[] key = tdes(Cipher.DECRYPT_MODE, kek, value);
        if (!checks(key, check)) {
            answer(r, "41", null);
            return;
        }
        mainKeys.put(index, key);
        answer(r, "00", kcv(key));
    }

    private synchronized void loadWorkingKey(K21Terminal.Request r, K21Terminal.Fields f) throws Exception {
        int type = f.num(1);
        int index = f.num(1);
        byte[] mk = mainKeys.get(f.num(1));
        byte[] value = f.var();
        byte[] check = f.var();
        if (mk == null) {
            answer(r, "43", null);
            return;
        }
        if (!keyLength(value)) {
            answer(r, "45", null);
            return;
        }
        byte[] key = tdes(Cipher.DECRYPT_MODE, mk, value);
        if (!checks(key, check)) {
            answer(r, "41", null);
            return;
        }
        workingKeys.put(type * 256 + index, key);
        answer(r, "00", kcv(key));
    }

    private void pinEntry(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int index = f.num(1);
        f.num(2);
        String pan = new String(f.var());
        f.var();
        f.num(1);
        f.var();
        f.num(1);
        int seconds = f.num(1);
        byte[] key;
        synchronized (this) {
            key = workingKeys.get(0x01 * 256 + index);
        }
        if (key == null) {
            r.answer("00", new byte[]{0x43, 0x00, 0x00, 0x00, 0x00, 0x00});
            return;
        }
        String pin = keypadPin(r, seconds, null);
        if (pin != null) {
            byte[] block = tdes(Cipher.ENCRYPT_MODE, key, pinBlock(pin, pan));
            r.answer("00", K21Terminal.concat(new byte[]{0x00, (byte) pin.length()}, K21Terminal.var(block),
                    K21Terminal.var(new byte[0])));
        }
    }

    /**
     * 1A 22 / 1A 23: key index, key system, account use, card number, key cipher, algorithm, extra
     * data (the card number of a plain PIN entry), confirm type, prompt, seconds, lengths, mode (01
     * plain PIN). The PIN key is the PIN working key, or for a fixed key the key loaded at the index.
     */
    private void k21PinEntry(K21Terminal.Request r, boolean fixed) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int index = f.num(1);
        f.num(1);
        int account = f.num(1);
        String pan = f.str();
        f.var();
        f.num(1);
        byte[] ext = f.var();
        f.num(1);
        f.var();
        int seconds = f.num(1);
        f.var();
        int mode = f.num(1);
        byte[] key;
        byte[] layout;
        synchronized (this) {
            key = fixed ? mainKeys.get(index) : workingKeys.get(0x01 * 256 + index);
            layout = keypad;
        }
        if (key == null) {
            r.answer("00", new byte[]{0x43, 0x00, 0x00, 0x00, 0x00, 0x00});
            return;
        }
        String pin = keypadPin(r, seconds, layout);
        if (pin != null) {
            String acct = mode == 0x01 ? new String(ext) : account == 0x00 ? "" : pan;
            byte[] block = tdes(Cipher.ENCRYPT_MODE, key, pinBlock(pin, acct));
            r.answer("00", K21Terminal.concat(new byte[]{0x00, (byte) pin.length()}, K21Terminal.var(block),
                    K21Terminal.var(new byte[0])));
        }
    }

    /**
     * The PIN typed at the keypad: digits (through the random keypad's layout when one is held,
     * the key pressed giving the position), 'b' removes one, 'c' clears all, enter ends it, each
     * key notified (0D, 0A, 0F). Null when it ended otherwise: cancelled by the host, timed out
     * (A6) or cancelled at the keypad (return code 06).
     */
    private String keypadPin(K21Terminal.Request r, int seconds, byte[] layout) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        StringBuilder pin = new StringBuilder();
        while (true) {
            int c = terminal.nextKeyFor(r, end);
            if (c < 0) {
                return null;
            }
            if (c == 0) {
                r.answer("A6", new byte[0]);
                return null;
            }
            if (c == 'x') {
                r.answer("00", new byte[]{0x06, 0x00, 0x00, 0x00, 0x00, 0x00});
                return null;
            }
            if (c == '\n') {
                return pin.toString();
            }
            if (c == 'b') {
                if (pin.length() > 0) {
                    pin.deleteCharAt(pin.length() - 1);
                }
                r.interim(new byte[]{0x0A});
            } else if (c == 'c') {
                pin.setLength(0);
                r.interim(new byte[]{0x0F});
            } else {
                pin.append(layout != null && c >= '0' && c <= '9' ? (char) layout[c - '0'] : (char) c);
                r.interim(new byte[]{0x0D});
            }
            Thread.sleep(20);
        }
    }

    private void mac(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int algorithm = f.num(1);
        f.num(1);
        int index = f.num(1);
        f.var();
        answerMac(r, algorithm, index, f.var());
    }

    /**
     * 1A 21: block place (00 only, 01 first, 02 next, 03 last), algorithm, key system, MAC key
     * index, key cipher, block, initial vector; the MAC (over all blocks, the vector XORed into the
     * first) answers the only or last block.
     */
    private void macBlock(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int place = f.num(1);
        int algorithm = f.num(1);
        f.num(1);
        int index = f.num(1);
        f.var();
        byte[] block = f.var();
        byte[] iv = f.var();
        byte[] data;
        synchronized (this) {
            if (place <= 0x01) {
                macData.reset();
            }
            macData.write(block);
            if (place == 0x01 || place == 0x02) {
                answer(r, "00", null);
                return;
            }
            data = Arrays.copyOf(macData.toByteArray(), Math.max(8, macData.size()));
        }
        for (int i = 0; i < iv.length && i < 8; i++) {
            data[i] ^= iv[i];
        }
        answerMac(r, algorithm, index, data);
    }

    private void answerMac(K21Terminal.Request r, int algorithm, int index, byte[] data) throws Exception {
        byte[] key;
        synchronized (this) {
            key = workingKeys.get(0x02 * 256 + index);
        }
        if (key == null) {
            answer(r, "43", null);
            return;
        }
        byte[] mac;
        if (algorithm == 0x01) {
            mac = x99(Arrays.copyOf(key, 8), data);
        } else if (algorithm == 0x02) {
            mac = x919(key, data);
        } else {
            answer(r, "47", null);
            return;
        }
        r.answer("00", K21Terminal.concat("00".getBytes(), K21Terminal.var(mac), K21Terminal.var(new byte[0])));
    }

    /** 1A 04: mode (low nibble 01 encrypt CBC, 02 encrypt ECB, 03 decrypt CBC, 04 decrypt ECB), key index, key cipher, IV, data. */
    private void crypto(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int mode = f.num(1);
        byte[] key = workingKey(0x03, f.num(1));
        f.var();
        byte[] iv = f.var();
        byte[] data = f.var();
        if (key == null) {
            answer(r, "43", null);
            return;
        }
        if ((mode & 0xF0) != 0 || (mode & 0x0F) < 1 || (mode & 0x0F) > 4) {
            answer(r, "47", null);
            return;
        }
        if (data.length % 8 != 0) {
            answer(r, "45", null);
            return;
        }
        boolean cbc = (mode & 0x0F) % 2 == 1;
        int op = (mode & 0x0F) <= 2 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        byte[] out;
        if (cbc) {
            Cipher c = Cipher.getInstance("DESede/CBC/NoPadding");
            c.init(op, new SecretKeySpec(key.length == 8 ? K21Terminal.concat(key, key, key)
                    : K21Terminal.concat(key, Arrays.copyOf(key, 24 - key.length)), "DESede"),
                    new javax.crypto.spec.IvParameterSpec(iv.length == 8 ? iv : new byte[8]));
            out = c.doFinal(data);
        } else {
            out = tdes(op, key, data);
        }
        r.answer("00", K21Terminal.concat("00".getBytes(), K21Terminal.var(out)));
    }

    /** 1A 05: PIN key index, key system, account use, card number, the PIN's digits, key cipher. */
    private void encryptPin(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        byte[] key = workingKey(0x01, f.num(1));
        int keySystem = f.num(1);
        int account = f.num(1);
        String pan = f.str();
        String pin = f.str();
        if (key == null || keySystem != 0x00) {
            r.answer("00", new byte[]{0x43, 0x00, 0x00, 0x00, 0x00});
            return;
        }
        byte[] block = tdes(Cipher.ENCRYPT_MODE, key, pinBlock(pin, account == 0x00 ? "" : pan));
        r.answer("00", K21Terminal.concat(new byte[]{0x00}, K21Terminal.var(block), K21Terminal.var(terminal.ksn())));
    }

    /** 1A 06: IPEK type, index, IPEK under the main key of the key index (0 the transport key), KSN. */
    private void loadIpek(K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        f.num(1);
        int index = f.num(1);
        byte[] value = f.var();
        byte[] ksn = f.var();
        int kekIndex = f.num(1);
        byte[] kek;
        synchronized (this) {
            kek = kekIndex == 0 ? TRANSPORT_KEY : mainKeys.get(kekIndex);
        }
        if (kek == null || value.length != 16 || ksn.length != 10) {
            r.answer("00", new byte[]{0x01});
            return;
        }
        synchronized (this) {
            ipeks.put(index, tdes(Cipher.DECRYPT_MODE, kek, value));
        }
        terminal.setKsn(ksn);
        r.answer("00", new byte[]{0x00});
    }

    /** An RSA public key loaded: {modulus, exponent}; null when none. */
    public synchronized byte[][] publicKey(int type, int index) {
        return publicKeys.get(type * 256 + index);
    }

    /** ISO 9564 format 0: 0, PIN length, PIN, F padding, XOR 0000 and the card number's 12 digits before the check digit. */
    public static byte[] pinBlock(String pin, String pan) {
        StringBuilder p = new StringBuilder("0").append(Integer.toHexString(pin.length()).toUpperCase()).append(pin);
        while (p.length() < 16) {
            p.append('F');
        }
        String digits = pan.length() >= 13 ? pan.substring(pan.length() - 13, pan.length() - 1) : "000000000000";
        byte[] a = hex(p.toString());
        byte[] b = hex("0000" + digits);
        for (int i = 0; i < 8; i++) {
            a[i] ^= b[i];
        }
        return a;
    }

    /** ANSI X9.9: DES CBC-MAC over the data padded with zeros. */
    public static byte[] x99(byte[] key8, byte[] data) throws Exception {
        byte[] m = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        byte[] v = new byte[8];
        for (int i = 0; i < m.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                v[j] ^= m[i + j];
            }
            v = des(Cipher.ENCRYPT_MODE, key8, v);
        }
        return v;
    }

    /** ANSI X9.19: X9.9 with the left key half, then decrypt with the right half, encrypt with the left. */
    public static byte[] x919(byte[] key, byte[] data) throws Exception {
        byte[] left = Arrays.copyOf(key, 8);
        byte[] right = Arrays.copyOfRange(key, 8, 16);
        byte[] v = x99(left, data);
        return des(Cipher.ENCRYPT_MODE, left, des(Cipher.DECRYPT_MODE, right, v));
    }

    public static byte[] kcv(byte[] key) throws Exception {
        return Arrays.copyOf(tdes(Cipher.ENCRYPT_MODE, key, new byte[8]), 4);
    }

    private static boolean checks(byte[] key, byte[] check) throws Exception {
        return check.length == 0 || Arrays.equals(check, Arrays.copyOf(kcv(key), check.length));
    }

    public static byte[] tdes(int mode, byte[] key, byte[] data) throws Exception {
        byte[] k = key.length == 8 ? key : Arrays.copyOf(key.length == 16 ? K21Terminal.concat(key, Arrays.copyOf(key, 8)) : key, 24);
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key.length == 8 ? K21Terminal.concat(key, key, key) : k, "DESede"));
        return c.doFinal(data);
    }

    private static byte[] des(int mode, byte[] key8, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key8, "DES"));
        return c.doFinal(data);
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
