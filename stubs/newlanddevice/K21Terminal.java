package newlanddevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the K21 secure processor of a Newland Android terminal (N900), at the socket the
 * "k21_service" hands out. It reads the host's bytes: single control bytes (A2 cancel, A7 status
 * query, A0 + 2 bytes transaction timeout, A1 end of transaction, FE close) and command frames
 * (02, 4-digit BCD length, command code, 2F, sequence, fields, 03, XOR check). Each frame is
 * acknowledged with A8 and answered from the terminal's own state by the handler registered for
 * its code: answer frames carry the same code and sequence, then a two-character response code
 * ("00" done, "08" interim, "E1" unknown command, "E2" bad frame) and the answer's fields. A 1D 08
 * frame is the host's reply to an interim answer of the running command and is not answered.
 */
public class K21Terminal {

    /** Works out the answers to one command from its fields and the terminal's state. */
    public interface Handler {
        void handle(Request request) throws Exception;
    }

    /** One command frame being answered. */
    public final class Request {
        public final byte[] code;
        public final int seq;
        public final byte[] fields;
        private boolean cancelled;
        private int replies;

        Request(byte[] code, int seq, byte[] fields) {
            this.code = code;
            this.seq = seq;
            this.fields = fields;
        }

        public void answer(String responseCode, byte[] data) {
            sendFrame(code, seq, responseCode, data);
        }

        public void interim(byte[] data) {
            answer("08", data);
        }

        public boolean isCancelled() {
            synchronized (K21Terminal.this) {
                return cancelled;
            }
        }

        /** Waits until the host replies to an interim answer (1D 08), cancels, or the time ends. */
        public void awaitReply(long end) throws InterruptedException {
            synchronized (K21Terminal.this) {
                while (replies == 0 && !cancelled && System.currentTimeMillis() < end) {
                    K21Terminal.this.wait(Math.max(1, end - System.currentTimeMillis()));
                }
                replies = Math.max(0, replies - 1);
            }
        }

        /** Waits until the host cancels this command or the time passes; true when cancelled. */
        public boolean awaitCancel(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            synchronized (K21Terminal.this) {
                while (!cancelled && System.currentTimeMillis() < end) {
                    K21Terminal.this.wait(Math.max(1, end - System.currentTimeMillis()));
                }
                return cancelled;
            }
        }
    }

    /** The socket pair of one connection. */
    public final class Line {
        private final ByteQueue in = new ByteQueue();
        private final ByteQueue out = new ByteQueue();
        private volatile boolean open = true;

        public InputStream fromTerminal() {
            return out.reader();
        }

        public OutputStream toTerminal() {
            return in.writer();
        }

        public void close() {
            open = false;
            in.close();
            out.close();
        }

        public boolean isOpen() {
            return open;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final List<String> received = new ArrayList<String>();
    private int status = 0;
    private Line line;
    private Request current;
    private boolean holding;
    private int holdAnswer = 0xA4;
    private int splitAt;

    private Screen screen;
    private PinPad pinPad;
    private RfReader rfReader;

    public RfReader getRfReader() {
        return rfReader;
    }

    private String[] tracks;

    /** A card is swiped with these tracks (null for a track the card lacks). */
    public synchronized void swipeCard(String track1, String track2, String track3) {
        tracks = new String[]{track1, track2, track3};
        presentCard(0x01);
    }

    private void readTracks(Request r, boolean encrypted) throws Exception {
        Fields f = new Fields(r.fields);
        int mask = f.num(1);
        byte[] key = null;
        if (encrypted) {
            key = pinPad.workingKey(0x03, f.num(1));
            if (key == null) {
                r.answer("00", new byte[]{0x03});
                return;
            }
        }
        String[] t;
        synchronized (this) {
            t = tracks;
        }
        if (t == null) {
            r.answer("00", new byte[]{0x02});
            return;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.ByteArrayOutputStream encryptedTracks = new java.io.ByteArrayOutputStream();
        out.write(0x00);
        for (int i = 0; i < 3; i++) {
            byte[] track = (mask & (1 << i)) != 0 && t[i] != null ? t[i].getBytes() : new byte[0];
            if (encrypted && track.length > 0) {
                track = PinPad.tdes(javax.crypto.Cipher.ENCRYPT_MODE, key, Arrays.copyOf(track, (track.length + 7) / 8 * 8));
                encryptedTracks.write(track);
            }
            out.write(var(track));
        }
        String pan = "";
        String expiry = "";
        if (t[1] != null && t[1].indexOf('=') > 0) {
            pan = t[1].substring(0, t[1].indexOf('='));
            expiry = t[1].substring(t[1].indexOf('=') + 1, t[1].indexOf('=') + 5);
        }
        out.write(var(pan.getBytes()));
        out.write(var(expiry.getBytes()));
        out.write(var(ksn()));
        out.write(var(new byte[0]));
        if (encrypted) {
            out.write(trackRandomAndMac(key, encryptedTracks.toByteArray()));
        }
        r.answer("00", out.toByteArray());
    }

    private final java.security.SecureRandom random = new java.security.SecureRandom();

    /**
     * A track random of 8 bytes and the MAC (X9.19, X9.9 for a single-length key) under the key of
     * the data followed by the random, each as a variable field.
     */
    private byte[] trackRandomAndMac(byte[] key, byte[] data) throws Exception {
        byte[] rnd = new byte[8];
        random.nextBytes(rnd);
        byte[] d = concat(data, rnd);
        return concat(var(rnd), var(key.length == 8 ? PinPad.x99(key, d) : PinPad.x919(key, d)));
    }

    /**
     * Track calculation (D2 03): IC card track data, clear PIN block, PIN key index, key cipher,
     * algorithm; answers the KSN, a track random and the MAC of the track, PIN block and random.
     */
    private void calculateTrack(Request r) throws Exception {
        Fields f = new Fields(r.fields);
        byte[] track = f.var();
        byte[] pinBlock = f.var();
        byte[] key = pinPad.workingKey(0x01, f.num(1));
        if (key == null) {
            r.answer("00", new byte[]{0x03});
            return;
        }
        r.answer("00", concat(new byte[]{0x00}, var(ksn()), trackRandomAndMac(key, concat(track, pinBlock))));
    }
    private ThermalPrinter printer;

    public ThermalPrinter getPrinter() {
        return printer;
    }

    public Screen getScreen() {
        return screen;
    }

    /** Personalization bits: 1 main key, 2 working keys, 4 DUKPT key loaded. */
    private int personalization = 0x01;
    private byte[] csn = "N9000001".getBytes();
    private boolean keySound = true;
    private boolean im81Confirmed;
    private byte[] ksn = new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x00, 0x01};

    /** The key serial number of the DUKPT key loaded (PinPad's 1A 06). */
    synchronized byte[] ksn() {
        return ksn;
    }

    synchronized void setKsn(byte[] ksn) {
        this.ksn = ksn;
    }
    private final List<int[]> beeps = new ArrayList<int[]>();

    public K21Terminal() {
        // device information: personalization, application version, capability bits, CSN, KSN,
        // product id, extra information
        on(new byte[]{0x11, 0x01}, new Handler() {
            @Override
            public void handle(Request r) {
                int p;
                byte[] c;
                synchronized (K21Terminal.this) {
                    p = personalization;
                    c = csn;
                }
                r.answer("00", concat(new byte[]{(byte) p, 0x12, (byte) 0x81}, var(c), var(ksn()),
                        new byte[]{0x00, 0x01}, var(new byte[0])));
            }
        });
        // security: F1 02 the processor's random, FF 02 mode 04 sets the CSN, 1D 10 key sound off/on,
        // 1D 12 the IM81's confirmation
        on(new byte[]{(byte) 0xF1, 0x02}, new Handler() {
            @Override
            public void handle(Request r) {
                byte[] rnd = new byte[8];
                random.nextBytes(rnd);
                r.answer("00", rnd);
            }
        });
        on(new byte[]{(byte) 0xFF, 0x02}, new Handler() {
            @Override
            public void handle(Request r) {
                Fields f = new Fields(r.fields);
                if (f.num(1) != 0x04) {
                    r.answer("E1", new byte[0]);
                    return;
                }
                synchronized (K21Terminal.this) {
                    csn = f.var();
                }
                r.answer("00", new byte[0]);
            }
        });
        on(new byte[]{0x1D, 0x10}, new Handler() {
            @Override
            public void handle(Request r) {
                synchronized (K21Terminal.this) {
                    keySound = r.fields[0] == 1;
                }
                r.answer("00", new byte[0]);
            }
        });
        on(new byte[]{0x1D, 0x12}, new Handler() {
            @Override
            public void handle(Request r) {
                synchronized (K21Terminal.this) {
                    im81Confirmed = true;
                }
                r.answer("00", new byte[0]);
            }
        });
        // barcode scanner: 1F 01 waits the seconds given for a barcode; no field when none came
        on(new byte[]{0x1F, 0x01}, new Handler() {
            @Override
            public void handle(Request r) throws InterruptedException {
                long end = System.currentTimeMillis() + (r.fields[0] & 0xFF) * 1000L;
                String code;
                synchronized (K21Terminal.this) {
                    while (barcodes.isEmpty() && !r.cancelled && System.currentTimeMillis() < end) {
                        K21Terminal.this.wait(Math.max(1, end - System.currentTimeMillis()));
                    }
                    code = barcodes.isEmpty() ? null : barcodes.remove(0);
                }
                if (!r.isCancelled()) {
                    r.answer("00", code == null ? new byte[0] : var(code.getBytes()));
                }
            }
        });
        // open the card readers: reader mask, contactless kinds, two flags, timeout, message; the
        // answer names the reader the card is at
        on(new byte[]{(byte) 0xD1, 0x01}, new Handler() {
            @Override
            public void handle(Request r) throws Exception {
                openReaders(r);
            }
        });
        on(new byte[]{(byte) 0xD1, 0x02}, new Handler() {
            @Override
            public void handle(Request r) {
                synchronized (K21Terminal.this) {
                    readersOpen = false;
                }
                r.answer("00", new byte[0]);
            }
        });
        // record sets and files (C1 01 layout, 02 count, 03 add, 04 update, 05 fetch, 07 write
        // file, 08 read file); the file I/O commands share the codes and are told by their fields
        for (int c = 1; c <= 11; c++) {
            on(new byte[]{(byte) 0xC1, (byte) c}, new Handler() {
                @Override
                public void handle(Request r) {
                    if (!fileIo(r)) {
                        storage(r);
                    }
                }
            });
        }
        pinPad = new PinPad(this);
        rfReader = new RfReader(this);
        // magnetic stripe: D2 01 plain tracks, D2 02 tracks encrypted with a data key, D2 03 track
        // calculation
        on(new byte[]{(byte) 0xD2, 0x01}, new Handler() {
            @Override
            public void handle(Request r) throws Exception {
                readTracks(r, false);
            }
        });
        on(new byte[]{(byte) 0xD2, 0x02}, new Handler() {
            @Override
            public void handle(Request r) throws Exception {
                readTracks(r, true);
            }
        });
        on(new byte[]{(byte) 0xD2, 0x03}, new Handler() {
            @Override
            public void handle(Request r) throws Exception {
                calculateTrack(r);
            }
        });
        screen = new Screen(this);
        new EmvKernel(this, new ContactCard(this), new ContactlessCard());
        printer = new ThermalPrinter(this);
        // keypad: B1 01 last key, B1 02 one key within a time (ms), B1 03 input with a prompt
        on(new byte[]{(byte) 0xB1, 0x02}, new Handler() {
            @Override
            public void handle(Request r) throws Exception {
                int c = nextKey(r, System.currentTimeMillis() + new Fields(r.fields).num(4));
                if (c == 0) {
                    r.answer("A6", new byte[0]);
                } else if (c > 0) {
                    r.answer("00", new byte[]{(byte) keyCode(c)});
                }
            }
        });
        on(new byte[]{(byte) 0xB1, 0x03}, new Handler() {
            @Override
            public void handle(Request r) throws Exception {
                input(r);
            }
        });
        // indicator lights: 1D 02 off (00) / on (01) / blink (02) a mask of lights; 1D 03 flash a
        // mask with on and off times
        on(new byte[]{0x1D, 0x02}, new Handler() {
            @Override
            public void handle(Request r) {
                int op = r.fields[0];
                int mask = r.fields[1] & 0xFF;
                synchronized (K21Terminal.this) {
                    lightsOn = op == 0 ? lightsOn & ~mask : lightsOn | mask;
                    lightsBlinking = op == 2 ? lightsBlinking | mask : lightsBlinking & ~mask;
                }
                r.answer("00", new byte[0]);
            }
        });
        on(new byte[]{0x1D, 0x03}, new Handler() {
            @Override
            public void handle(Request r) {
                synchronized (K21Terminal.this) {
                    lightsBlinking |= r.fields[0] & 0xFF;
                    lightsOn |= r.fields[0] & 0xFF;
                }
                r.answer("00", new byte[0]);
            }
        });
        // buzzer: times, frequency, on time, off time, two bytes each
        on(new byte[]{0x1D, 0x01}, new Handler() {
            @Override
            public void handle(Request r) {
                byte[] f = r.fields;
                int[] beep = new int[4];
                for (int i = 0; i < 4; i++) {
                    beep[i] = ((f[2 * i] & 0xFF) << 8) | (f[2 * i + 1] & 0xFF);
                }
                synchronized (K21Terminal.this) {
                    beeps.add(beep);
                }
                r.answer("00", new byte[0]);
            }
        });
    }

    private final List<String> barcodes = new ArrayList<String>();

    /** A barcode is held before the scanner. */
    public synchronized void showBarcode(String code) {
        barcodes.add(code);
        notifyAll();
    }

    /** Reader bit of the card held at the reader (01 swiper, 02 IC slot, 04 contactless), 0: none. */
    private int cardAt = 0;
    private boolean readersOpen;

    /** A card is swiped (0x01), inserted (0x02) or tapped (0x04). */
    public synchronized void presentCard(int reader) {
        cardAt = reader;
        notifyAll();
    }

    public synchronized boolean areReadersOpen() {
        return readersOpen;
    }

    private void openReaders(Request r) throws InterruptedException {
        int wanted = r.fields[0] & 0xFF;
        int seconds = r.fields[4] & 0xFF;
        long end = System.currentTimeMillis() + seconds * 1000L;
        int found;
        synchronized (this) {
            readersOpen = true;
            while ((cardAt & wanted) == 0 && !r.cancelled && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            if (r.cancelled) {
                return;
            }
            found = cardAt & wanted;
        }
        if (found == 0) {
            r.answer("A6", new byte[0]);
        } else if (found == 0x04) {
            r.answer("00", new byte[]{(byte) found, 0x00, 0x01, 0x0a});
        } else {
            r.answer("00", new byte[]{(byte) found, 0x00, 0x00});
        }
    }

    /** Reads the fields of a command: variable ones after their two-byte length. */
    public static final class Fields {
        private final byte[] b;
        private int i;

        public Fields(byte[] b) {
            this.b = b;
        }

        public byte[] var() {
            int len = ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
            byte[] v = Arrays.copyOfRange(b, i + 2, i + 2 + len);
            i += 2 + len;
            return v;
        }

        public String str() {
            return new String(var());
        }

        public int num(int n) {
            int v = 0;
            for (int k = 0; k < n; k++) {
                v = (v << 8) | (b[i++] & 0xFF);
            }
            return v;
        }
    }

    private static byte[] num(int v, int n) {
        byte[] r = new byte[n];
        for (int k = n - 1; k >= 0; k--) {
            r[k] = (byte) v;
            v >>= 8;
        }
        return r;
    }

    /** Record sets: {record length, key 1 offset, key 1 length, key 2 offset, key 2 length}, and records. */
    private final Map<String, int[]> layouts = new HashMap<String, int[]>();
    private final Map<String, List<byte[]>> records = new HashMap<String, List<byte[]>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static final int MAX_RECORDS = 100;

    private int findRecord(String name, int no, String key1, String key2) {
        List<byte[]> list = records.get(name);
        int[] l = layouts.get(name);
        if (no > 0) {
            return no <= list.size() ? no - 1 : -1;
        }
        for (int k = 0; k < list.size(); k++) {
            byte[] rec = list.get(k);
            if (matches(rec, l[1], l[2], key1) && matches(rec, l[3], l[4], key2)) {
                return k;
            }
        }
        return -1;
    }

    private static boolean matches(byte[] rec, int off, int len, String key) {
        if (key == null || key.isEmpty() || len == 0) {
            return true;
        }
        return new String(rec, off, Math.min(len, rec.length - off)).trim().equals(key);
    }

    /** Open files by handle: {name, position}. */
    private final Map<Integer, Object[]> openFiles = new HashMap<Integer, Object[]>();
    private int nextHandle = 1;
    private static final int DISK_SPACE = 1 << 20;

    /**
     * File I/O: C1 01 open (name, mode; the handle back), 02 close, 03 read (handle, length), 05
     * seek (handle, offset, mode 1 from the start, else from the position), 06 length, 07 delete,
     * 08 exists, 09 rename, 0A position, 0B used and free space. False for a storage command.
     */
    private synchronized boolean fileIo(Request r) {
        int cmd = r.code[1];
        byte[] b = r.fields;
        int nameLen = b.length >= 2 ? ((b[0] & 0xFF) << 8) | (b[1] & 0xFF) : -1;
        boolean io = cmd == 0x01 ? b.length == nameLen + 3 : cmd == 0x02 ? b.length == 2 : cmd == 0x03 ? b.length == 4
                : cmd == 0x05 ? b.length == 5 : cmd == 0x07 || cmd == 0x08 ? b.length == nameLen + 2 : cmd != 0x04;
        if (!io) {
            return false;
        }
        Fields f = new Fields(b);
        Object[] open = cmd == 0x02 || cmd == 0x03 || cmd == 0x05 || cmd == 0x0A ? openFiles.get(f.num(2)) : null;
        switch (cmd) {
            case 0x01: {
                String name = f.str();
                if (!files.containsKey(name)) {
                    r.answer("B3", new byte[0]);
                    return true;
                }
                int h = nextHandle++;
                openFiles.put(h, new Object[]{name, 0});
                r.answer("00", var(num(h, 2)));
                return true;
            }
            case 0x02:
                openFiles.values().remove(open);
                r.answer(open == null ? "B4" : "00", new byte[0]);
                return true;
            case 0x06: {
                byte[] content = files.get(f.str());
                r.answer(content == null ? "B3" : "00", content == null ? new byte[0] : num(content.length, 8));
                return true;
            }
            case 0x07:
                r.answer(files.remove(f.str()) == null ? "B3" : "00", new byte[0]);
                return true;
            case 0x08:
                r.answer("00", var(new byte[]{(byte) (files.containsKey(f.str()) ? 1 : 0)}));
                return true;
            case 0x09: {
                byte[] content = files.remove(f.str());
                if (content != null) {
                    files.put(f.str(), content);
                }
                r.answer(content == null ? "B3" : "00", new byte[0]);
                return true;
            }
            case 0x0B: {
                int used = 0;
                for (byte[] c : files.values()) {
                    used += c.length;
                }
                r.answer("00", concat(num(used, 8), num(DISK_SPACE - used, 8)));
                return true;
            }
            default:
                break;
        }
        if (open == null) {
            r.answer("B4", new byte[0]);
            return true;
        }
        byte[] content = files.get((String) open[0]);
        int pos = (Integer) open[1];
        if (cmd == 0x03) {
            int n = Math.max(0, Math.min(f.num(2), (content == null ? 0 : content.length) - pos));
            open[1] = pos + n;
            r.answer("00", var(n == 0 ? new byte[0] : Arrays.copyOfRange(content, pos, pos + n)));
        } else if (cmd == 0x05) {
            int off = f.num(2);
            open[1] = f.num(1) == 1 ? off : pos + off;
            r.answer("00", new byte[0]);
        } else {
            r.answer("00", num(pos, 2));
        }
        return true;
    }

    private synchronized void storage(Request r) {
        Fields f = new Fields(r.fields);
        int cmd = r.code[1];
        if (cmd == 0x07 || cmd == 0x08) {
            String file = f.str();
            int offset = f.num(4);
            byte[] content = files.get(file);
            if (cmd == 0x07) {
                byte[] data = f.var();
                byte[] old = content == null ? new byte[0] : content;
                byte[] n = Arrays.copyOf(old, Math.max(old.length, offset + data.length));
                System.arraycopy(data, 0, n, offset, data.length);
                files.put(file, n);
                r.answer("00", num(0, 2));
            } else if (content == null) {
                r.answer("00", num(1, 2));
            } else {
                int want = Integer.parseInt(hex(Arrays.copyOfRange(r.fields, r.fields.length - 2, r.fields.length)));
                int len = Math.min(want, Math.min(Math.max(0, content.length - offset), 1024));
                r.answer("00", concat(num(0, 2), num(content.length, 4),
                        var(Arrays.copyOfRange(content, offset, offset + len))));
            }
            return;
        }
        String name = f.str();
        if (cmd == 0x01) {
            layouts.put(name, new int[]{f.num(2), f.num(2), f.num(2), f.num(2), f.num(2)});
            records.put(name, new ArrayList<byte[]>());
            r.answer("00", new byte[0]);
            return;
        }
        if (!layouts.containsKey(name)) {
            r.answer("B1", new byte[0]);
            return;
        }
        List<byte[]> list = records.get(name);
        int length = layouts.get(name)[0];
        switch (cmd) {
            case 0x02:
                r.answer("00", num(list.size(), 4));
                break;
            case 0x03: {
                byte[] rec = f.var();
                if (list.size() >= MAX_RECORDS) {
                    r.answer("00", new byte[]{0x01});
                } else {
                    list.add(Arrays.copyOf(rec, length));
                    r.answer("00", new byte[]{0x00});
                }
                break;
            }
            case 0x04: {
                int k = findRecord(name, f.num(4), f.str(), f.str());
                byte[] rec = f.var();
                if (k < 0) {
                    r.answer("00", new byte[]{0x02});
                } else {
                    list.set(k, Arrays.copyOf(rec, length));
                    r.answer("00", new byte[]{0x00});
                }
                break;
            }
            case 0x05: {
                int k = findRecord(name, f.num(4), f.str(), f.str());
                if (k < 0) {
                    r.answer("B2", new byte[0]);
                } else {
                    r.answer("00", var(list.get(k)));
                }
                break;
            }
            default:
                r.answer("E1", new byte[0]);
        }
    }

    /** Keys pressed at the keypad, not yet read: digits and letters, '\n' enter, 'x' cancel. */
    private final StringBuilder keys = new StringBuilder();
    private String prompt;

    public synchronized void pressKeys(String pressed) {
        keys.append(pressed);
        notifyAll();
    }

    /** The title and text the last keypad input showed. */
    public synchronized String getPrompt() {
        return prompt;
    }

    /** Next key within the time, 0 when none came; -1 when the command was cancelled. */
    private synchronized int nextKey(Request r, long end) throws InterruptedException {
        while (keys.length() == 0 && !r.cancelled && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if (r.cancelled) {
            return -1;
        }
        if (keys.length() == 0) {
            return 0;
        }
        char c = keys.charAt(0);
        keys.deleteCharAt(0);
        return c;
    }

    /** The next key for a command of another part of the terminal (the PIN pad). */
    int nextKeyFor(Request r, long end) throws InterruptedException {
        return nextKey(r, end);
    }

    private static int keyCode(int c) {
        return c == '\n' ? 0x0D : c == 'x' ? 0x06 : c;
    }

    /**
     * Keypad input (B1 03): timeout in ms, mode (1 amount, 2 number, 3 text, 4 password), two
     * lengths, display type, title, text. Each key goes back as an interim answer (function key,
     * no data, the key, '*' for a password); enter ends with the text typed, cancel with key 06.
     */
    private void input(Request r) throws InterruptedException {
        Fields f = new Fields(r.fields);
        int timeout = f.num(4);
        int mode = f.num(1);
        f.num(3);
        String title = f.str();
        String content = f.str();
        synchronized (this) {
            prompt = title + "|" + content;
        }
        long end = System.currentTimeMillis() + timeout;
        StringBuilder typed = new StringBuilder();
        while (true) {
            int c = nextKey(r, end);
            if (c < 0) {
                return;
            }
            if (c == 0) {
                r.answer("A6", new byte[0]);
                return;
            }
            if (c == '\n' || c == 'x') {
                r.answer("00", concat(new byte[]{(byte) keyCode(c)}, var(typed.toString().getBytes()),
                        new byte[]{(byte) keyCode(c)}));
                return;
            }
            typed.append((char) c);
            r.interim(concat(new byte[]{0x00}, var(new byte[0]), new byte[]{(byte) (mode == 4 ? '*' : c)}));
            Thread.sleep(20);
        }
    }

    private int lightsOn;
    private int lightsBlinking;

    /** Lights lit, as a mask (01 blue, 02 yellow, 04 green, 08 red). */
    public synchronized int getLightsOn() {
        return lightsOn;
    }

    public synchronized int getLightsBlinking() {
        return lightsBlinking;
    }

    /** The beeps sounded: {times, frequency, on, off} each. */
    public synchronized List<int[]> getBeeps() {
        return new ArrayList<int[]>(beeps);
    }

    public synchronized boolean isKeySoundOn() {
        return keySound;
    }

    public synchronized boolean isIm81Confirmed() {
        return im81Confirmed;
    }

    public synchronized void setPersonalization(int bits) {
        personalization = bits;
    }

    public synchronized void on(byte[] code, Handler handler) {
        handlers.put(hex(code), handler);
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized int getStatus() {
        return status;
    }

    /** Codes of the command frames received, in order (hex, e.g. "1D01"). */
    public synchronized List<String> getReceived() {
        return new ArrayList<String>(received);
    }

    /** The status byte a transaction timeout is answered with: A4 hold (the default) or F2 hold set. */
    public synchronized void answerTransactionTimeoutWith(int status) {
        holdAnswer = status;
    }

    public synchronized boolean isHoldingTransaction() {
        return holding;
    }

    /** The next answer frame reaches the host in two parts, the first of the given bytes, 50 ms apart. */
    public synchronized void splitNextAnswer(int bytes) {
        splitAt = bytes;
    }

    /** The K21 sends a status byte of its own accord, e.g. A9 when its connection turned abnormal. */
    public void report(int status) {
        write(new byte[]{(byte) status});
    }

    public synchronized Line open() {
        final Line l = new Line();
        line = l;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(l);
            }
        }, "k21-terminal");
        t.setDaemon(true);
        t.start();
        return l;
    }

    private void serve(Line l) {
        InputStream in = l.in.reader();
        try {
            int b;
            while (l.open && (b = in.read()) >= 0) {
                switch (b) {
                    case 0x02:
                        readFrame(in);
                        break;
                    case 0xA2:
                        cancelCurrent();
                        break;
                    case 0xA7:
                        write(new byte[]{(byte) 0xA8});
                        break;
                    case 0xA0:
                        in.read();
                        in.read();
                        int answer;
                        synchronized (this) {
                            holding = true;
                            answer = holdAnswer;
                        }
                        write(new byte[]{(byte) answer});
                        break;
                    case 0xA1:
                        synchronized (this) {
                            holding = false;
                        }
                        write(new byte[]{(byte) 0xA5});
                        break;
                    default:
                        // FE close and the other control bytes need no answer
                        break;
                }
            }
        } catch (IOException e) {
            // line closed
        }
    }

    private void cancelCurrent() {
        Request r;
        synchronized (this) {
            r = current;
            if (r != null) {
                r.cancelled = true;
                current = null;
            }
            notifyAll();
        }
        if (r != null) {
            write(new byte[]{(byte) 0xAA});
        }
    }

    private void readFrame(InputStream in) throws IOException {
        byte[] l = readN(in, 2);
        int len = ((l[0] >> 4) & 0xF) * 1000 + (l[0] & 0xF) * 100 + ((l[1] >> 4) & 0xF) * 10 + (l[1] & 0xF);
        byte[] rest = readN(in, len + 2);
        byte lrc = (byte) (l[0] ^ l[1]);
        for (int i = 0; i < rest.length - 1; i++) {
            lrc ^= rest[i];
        }
        byte[] code = Arrays.copyOfRange(rest, 0, 2);
        write(new byte[]{(byte) 0xA8});
        if (len < 4 || rest[2] != 0x2F || rest[len] != 0x03 || lrc != rest[len + 1]) {
            sendFrame(code, 0, "E2", new byte[0]);
            return;
        }
        if (code[0] == 0x1D && code[1] == 0x08) {
            synchronized (this) {
                received.add(hex(code));
                if (current != null) {
                    current.replies++;
                }
                notifyAll();
            }
            return;
        }
        final Request r = new Request(code, rest[3] & 0xFF, Arrays.copyOfRange(rest, 4, len));
        final Handler h;
        synchronized (this) {
            received.add(hex(code));
            h = handlers.get(hex(code));
            current = r;
        }
        if (h == null) {
            finish(r);
            r.answer("E1", new byte[0]);
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    h.handle(r);
                } catch (Exception e) {
                    if (!r.isCancelled()) {
                        r.answer("E3", new byte[0]);
                    }
                } finally {
                    finish(r);
                }
            }
        }, "k21-command-" + hex(code));
        t.setDaemon(true);
        t.start();
    }

    private synchronized void finish(Request r) {
        if (current == r) {
            current = null;
        }
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int got = 0;
        while (got < n) {
            int c = in.read(b, got, n - got);
            if (c < 0) {
                throw new IOException("closed");
            }
            got += c;
        }
        return b;
    }

    private void sendFrame(byte[] code, int seq, String responseCode, byte[] data) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(code, 0, 2);
        body.write(0x2F);
        body.write(seq);
        byte[] rc = responseCode.getBytes();
        body.write(rc, 0, 2);
        body.write(data, 0, data.length);
        byte[] b = body.toByteArray();
        int len = b.length;
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x02);
        f.write(((len / 1000) << 4) | ((len / 100) % 10));
        f.write((((len / 10) % 10) << 4) | (len % 10));
        f.write(b, 0, b.length);
        f.write(0x03);
        byte[] x = f.toByteArray();
        byte lrc = 0;
        for (int i = 1; i < x.length; i++) {
            lrc ^= x[i];
        }
        f.write(lrc);
        byte[] frame = f.toByteArray();
        int split;
        synchronized (this) {
            split = splitAt;
            splitAt = 0;
        }
        if (split > 0 && split < frame.length) {
            write(Arrays.copyOf(frame, split));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            frame = Arrays.copyOfRange(frame, split, frame.length);
        }
        write(frame);
    }

    private void write(byte[] b) {
        Line l;
        synchronized (this) {
            l = line;
        }
        if (l != null) {
            l.out.put(b);
        }
    }

    public static byte[] hexBytes(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Waits until a card is at the reader (bit as in presentCard) or the command is cancelled. */
    synchronized boolean awaitCard(int reader, Request r, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while ((cardAt & reader) == 0 && !r.cancelled && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return (cardAt & reader) != 0 && !r.cancelled;
    }

    synchronized boolean cardInserted() {
        return (cardAt & 0x02) != 0;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    /** Variable field as the SDK packs it: two-byte length, then the bytes. */
    public static byte[] var(byte[] b) {
        byte[] r = new byte[b.length + 2];
        r[0] = (byte) (b.length >> 8);
        r[1] = (byte) b.length;
        System.arraycopy(b, 0, r, 2, b.length);
        return r;
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** A byte pipe whose writes land whole (the K21 channel reads a frame only once it is all there). */
    static final class ByteQueue {
        private byte[] data = new byte[0];
        private int pos = 0;
        private boolean closed;

        synchronized void put(byte[] b) {
            if (closed) {
                return;
            }
            byte[] n = new byte[data.length - pos + b.length];
            System.arraycopy(data, pos, n, 0, data.length - pos);
            System.arraycopy(b, 0, n, data.length - pos, b.length);
            data = n;
            pos = 0;
            notifyAll();
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }

        InputStream reader() {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    synchronized (ByteQueue.this) {
                        while (pos >= data.length && !closed) {
                            try {
                                ByteQueue.this.wait();
                            } catch (InterruptedException e) {
                                throw new IOException(e);
                            }
                        }
                        if (pos >= data.length) {
                            return -1;
                        }
                        int n = Math.min(len, data.length - pos);
                        System.arraycopy(data, pos, b, off, n);
                        pos += n;
                        return n;
                    }
                }

                @Override
                public int available() {
                    synchronized (ByteQueue.this) {
                        return data.length - pos;
                    }
                }
            };
        }

        OutputStream writer() {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    put(new byte[]{(byte) b});
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    put(Arrays.copyOfRange(b, off, off + len));
                }
            };
        }
    }
}
