/*
 * The kernel runs the contact and contactless flows with parts of an EMV level-2 kernel left out:
 * no cardholder verification step runs, and tag 9F34 is always filled with one fixed value, while
 * an EMV kernel processes the card's CVM list before the first GENERATE AC.
 */
package newlanddevice;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

/**
 * Stand-in for the K21 terminal's EMV level-2 kernel (part of the K21Terminal stand-in): the 1C
 * commands. It keeps the applications (1C 02) and CA keys (1C 01) it is given, the terminal
 * parameters (1C 03) and the check mode (1C 09); runs an EMV transaction step by step (1C 05,
 * the step in DF73: 0 selects the first of its applications that the chip card holds, 1 reads
 * the card's records by its AFL, 2 checks the expiry and the offline data authentication, 4 does
 * the risk checks and the first GENERATE AC), completes it with the host's answer (1C 06:
 * EXTERNAL AUTHENTICATE with tag 91, second GENERATE AC), reads tags of the transaction (1C 04)
 * and runs a whole contactless tap (1C 08). Answers are TLV: the step's result in DF75 (0 done,
 * 1 approved, 2 declined after online, 3 the card asks to go online, FE declined, FF no card or
 * application) and the tags the request named (DF35, four bytes each).
 */
public class EmvKernel {
    private final K21Terminal terminal;
    private final ContactCard card;
    private final ContactlessCard contactless;
    private final List<byte[]> aids = new ArrayList<byte[]>();
    private final Map<String, byte[]> capks = new LinkedHashMap<String, byte[]>();
    private final Map<Integer, byte[]> terminalParams = new LinkedHashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> data = new LinkedHashMap<Integer, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private byte[] requested = new byte[0];
    private boolean ecFirst;

    EmvKernel(K21Terminal terminal, ContactCard card, ContactlessCard contactless) {
        this.terminal = terminal;
        this.card = card;
        this.contactless = contactless;
        for (int c = 1; c <= 9; c++) {
            final int cmd = c;
            terminal.on(new byte[]{0x1C, (byte) c}, new K21Terminal.Handler() {
                @Override
                public void handle(K21Terminal.Request r) throws Exception {
                    command(cmd, r);
                }
            });
        }
    }

    private void command(int cmd, K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        byte[] answer = null;
        synchronized (this) {
            switch (cmd) {
                case 0x01:
                case 0x02: {
                    int op = f.num(1);
                    byte[] payload = f.var();
                    answer = cmd == 0x02 ? aid(op, payload) : capk(op, payload);
                    if (answer == null) {
                        r.answer("E4", new byte[0]);
                        return;
                    }
                    break;
                }
                case 0x03:
                    terminalParams.putAll(parse(f.var()));
                    answer = new byte[0];
                    break;
                case 0x04:
                    answer = values(f.var(), null);
                    break;
                case 0x05: {
                    Map<Integer, byte[]> p = parse(f.var());
                    answer = step(p);
                    break;
                }
                case 0x06:
                    answer = complete(parse(f.var()));
                    break;
                case 0x09:
                    ecFirst = f.num(1) != 0;
                    answer = new byte[0];
                    break;
                case 0x08:
                    break;
                default:
                    r.answer("E1", new byte[0]);
                    return;
            }
        }
        if (cmd == 0x08) {
            answer = tap(parse(f.var()), r);
            if (answer == null) {
                return;
            }
        }
        r.answer("00", K21Terminal.var(answer));
    }

    private byte[] aid(int op, byte[] payload) {
        Map<Integer, byte[]> t = parse(payload);
        byte[] aid = t.get(0x9F06);
        switch (op) {
            case 0x01:
                aids.clear();
                return new byte[0];
            case 0x02:
                remove(aid);
                aids.add(payload);
                return new byte[0];
            case 0x03:
                return remove(aid) ? new byte[0] : null;
            case 0x04: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] a : aids) {
                    out.write(a.length);
                    out.write(a, 0, a.length);
                }
                return out.toByteArray();
            }
            default:
                for (byte[] a : aids) {
                    if (Arrays.equals(parse(a).get(0x9F06), aid)) {
                        return a;
                    }
                }
                return null;
        }
    }

    private boolean remove(byte[] aid) {
        for (int i = 0; i < aids.size(); i++) {
            if (Arrays.equals(parse(aids.get(i)).get(0x9F06), aid)) {
                aids.remove(i);
                return true;
            }
        }
        return false;
    }

    private byte[] capk(int op, byte[] payload) {
        Map<Integer, byte[]> t = parse(payload);
        String key = t.get(0x9F06) == null ? "" : K21Terminal.hex(t.get(0x9F06))
                + (t.get(0x9F22) == null ? "" : K21Terminal.hex(t.get(0x9F22)));
        switch (op) {
            case 0x01:
                capks.keySet().removeIf(k -> k.startsWith(key));
                return new byte[0];
            case 0x02:
                capks.put(key, payload);
                return new byte[0];
            case 0x03:
                return capks.remove(key) != null ? new byte[0] : null;
            case 0x04: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] k : capks.values()) {
                    out.write(k.length >> 8);
                    out.write(k.length);
                    out.write(k, 0, k.length);
                }
                return out.toByteArray();
            }
            default:
                return capks.get(key);
        }
    }

    private byte[] step(Map<Integer, byte[]> p) {
        int step = p.get(0xDF73) == null ? 0 : p.get(0xDF73)[0] & 0xFF;
        if (p.get(0xDF35) != null) {
            requested = p.get(0xDF35);
        }
        int result;
        switch (step) {
            case 0:
                result = selectApplication(p);
                break;
            case 1:
                result = readRecords();
                break;
            case 2:
                result = authenticate();
                break;
            case 4:
                result = firstAc();
                break;
            default:
                result = 0xFF;
        }
        return values(requested, result);
    }

    private int selectApplication(Map<Integer, byte[]> p) {
        data.clear();
        if (!terminal.cardInserted()) {
            return 0xFF;
        }
        card.powerOn();
        byte[] tvr = new byte[5];
        data.put(0x95, tvr);
        for (byte[] a : aids) {
            byte[] aid = parse(a).get(0x9F06);
            byte[] res = card.transmit(K21Terminal.concat(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, (byte) aid.length}, aid, new byte[]{0}));
            if (sw(res) == 0x9000) {
                Map<Integer, byte[]> fci = parse(body(res));
                data.put(0x4F, aid);
                data.put(0x50, fci.get(0x50));
                data.put(0x9F1B, parse(a).get(0x9F1B));
                data.put(0x9F02, p.get(0x9F02));
                data.put(0x9F03, p.get(0x9F03) == null ? new byte[6] : p.get(0x9F03));
                data.put(0x9C, p.get(0x9C));
                return 0;
            }
        }
        return 0xFF;
    }

    private int readRecords() {
        byte[] res = card.transmit(K21Terminal.hexBytes("80A80000028300" + "00"));
        if (sw(res) != 0x9000) {
            return 0xFC;
        }
        Map<Integer, byte[]> gpo = parse(body(res));
        data.put(0x82, gpo.get(0x82));
        byte[] afl = gpo.get(0x94);
        for (int i = 0; afl != null && i + 4 <= afl.length; i += 4) {
            int sfi = (afl[i] & 0xFF) >> 3;
            for (int rec = afl[i + 1]; rec <= afl[i + 2]; rec++) {
                byte[] r = card.transmit(new byte[]{0x00, (byte) 0xB2, (byte) rec, (byte) ((sfi << 3) | 4), 0x00});
                if (sw(r) != 0x9000) {
                    return 0xFC;
                }
                data.putAll(parse(body(r)));
            }
        }
        return data.get(0x5A) == null ? 0xFC : 0;
    }

    /**
     * Offline data authentication here only checks that a CA key for the card's RID is loaded and
     * that signed data (tag 93) was read. No issuer or card certificate is recovered and no
     * signature is verified, unlike an EMV kernel performing SDA or DDA.
     */
    private int authenticate() {
        byte[] tvr = data.get(0x95);
        String expiry = K21Terminal.hex(data.get(0x5F24));
        if (expiry.compareTo(today()) < 0) {
            tvr[1] |= 0x40;
        }
        String rid = K21Terminal.hex(Arrays.copyOf(data.get(0x4F), 5));
        boolean haveKey = false;
        for (String k : capks.keySet()) {
            haveKey |= k.startsWith(rid);
        }
        if (!haveKey) {
            tvr[0] |= (byte) 0x80;
        } else if (data.get(0x93) == null) {
            tvr[0] |= 0x40;
        }
        return 0;
    }

    private int firstAc() {
        data.put(0x9F34, K21Terminal.hexBytes("3F0000"));
        byte[] floor = data.get(0x9F1B);
        byte[] amt = data.get(0x9F02);
        long amount = amt == null ? 0 : Long.parseLong(K21Terminal.hex(amt));
        if (floor != null && amount > new java.math.BigInteger(1, floor).longValue()) {
            data.get(0x95)[3] |= (byte) 0x80;
        }
        byte[] un = new byte[4];
        random.nextBytes(un);
        data.put(0x9F37, un);
        data.put(0x9A, K21Terminal.hexBytes(today()));
        data.put(0x9F1A, param(0x9F1A, "0156"));
        data.put(0x5F2A, param(0x5F2A, "0156"));
        // The first GENERATE AC always asks for an ARQC (P1 80), whatever the TVR holds. An EMV
        // kernel's terminal action analysis instead compares the TVR with the action codes to
        // choose between AAC, ARQC and TC.
        int cid = generateAc(0x80, data.get(0x8C));
        return cid == 0x80 ? 3 : cid == 0x40 ? 1 : 0xFE;
    }

    private byte[] complete(Map<Integer, byte[]> answer) {
        byte[] arc = answer.get(0x8A) == null ? "05".getBytes() : answer.get(0x8A);
        data.put(0x8A, arc);
        byte[] iad = answer.get(0x91);
        if (iad != null) {
            byte[] res = card.transmit(K21Terminal.concat(new byte[]{0x00, (byte) 0x82, 0x00, 0x00, (byte) iad.length}, iad));
            if (sw(res) != 0x9000) {
                data.get(0x95)[4] |= 0x40;
            }
        }
        int cid = generateAc(Arrays.equals(arc, "00".getBytes()) ? 0x40 : 0x00, data.get(0x8D));
        return values(requested, cid == 0x40 ? 1 : 2);
    }

    private int generateAc(int p1, byte[] dol) {
        byte[] cdol = dolData(dol);
        byte[] res = card.transmit(K21Terminal.concat(new byte[]{(byte) 0x80, (byte) 0xAE, (byte) p1, 0x00, (byte) cdol.length}, cdol, new byte[]{0}));
        if (sw(res) != 0x9000) {
            return 0x00;
        }
        Map<Integer, byte[]> ac = parse(body(res));
        data.putAll(ac);
        return ac.get(0x9F27)[0] & 0xC0;
    }

    /** A contactless tap: waits for the card, runs the qPBOC flow, and answers its cryptogram. */
    private byte[] tap(Map<Integer, byte[]> p, K21Terminal.Request r) throws InterruptedException {
        if (!terminal.awaitCard(0x04, r, 10000)) {
            if (!r.isCancelled()) {
                r.answer("A6", new byte[0]);
            }
            return null;
        }
        synchronized (this) {
            data.clear();
            byte[] tags = p.get(0xDF35) == null ? requested : p.get(0xDF35);
            byte[] res = contactless.transmit(K21Terminal.concat(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, 0x0E}, "2PAY.SYS.DDF01".getBytes(), new byte[]{0}));
            if (sw(res) != 0x9000) {
                return values(tags, 0xFF);
            }
            byte[] aid = null;
            for (byte[] a : aids) {
                byte[] want = parse(a).get(0x9F06);
                if (K21Terminal.hex(res).contains("4F" + String.format("%02X", want.length) + K21Terminal.hex(want))) {
                    aid = want;
                    break;
                }
            }
            if (aid == null) {
                return values(tags, 0xFF);
            }
            res = contactless.transmit(K21Terminal.concat(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, (byte) aid.length}, aid, new byte[]{0}));
            Map<Integer, byte[]> fci = parse(body(res));
            data.put(0x4F, aid);
            data.put(0x50, fci.get(0x50));
            data.put(0x9F02, p.get(0x9F02));
            data.put(0x9C, p.get(0x9C) == null ? new byte[1] : p.get(0x9C));
            data.put(0x9F66, p.get(0x9F66) == null ? K21Terminal.hexBytes("26000080") : p.get(0x9F66));
            byte[] un = new byte[4];
            random.nextBytes(un);
            data.put(0x9F37, un);
            data.put(0x9A, K21Terminal.hexBytes(today()));
            data.put(0x5F2A, param(0x5F2A, "0156"));
            byte[] pdol = dolData(fci.get(0x9F38));
            res = contactless.transmit(K21Terminal.concat(new byte[]{(byte) 0x80, (byte) 0xA8, 0x00, 0x00, (byte) (pdol.length + 2),
                    (byte) 0x83, (byte) pdol.length}, pdol, new byte[]{0}));
            if (sw(res) != 0x9000) {
                return values(tags, 0xFC);
            }
            data.putAll(parse(body(res)));
            String track2 = K21Terminal.hex(data.get(0x57));
            data.put(0x5A, K21Terminal.hexBytes(track2.substring(0, track2.indexOf('D')) + (track2.indexOf('D') % 2 == 1 ? "F" : "")));
            int cid = data.get(0x9F27)[0] & 0xC0;
            return values(tags, cid == 0x80 ? 3 : cid == 0x40 ? 1 : 0xFE);
        }
    }

    private byte[] param(int tag, String dflt) {
        byte[] v = terminalParams.get(tag);
        return v != null ? v : K21Terminal.hexBytes(dflt);
    }

    /** The values a data object list names, each cut or zero-padded on the left to its length. */
    private byte[] dolData(byte[] dol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (dol != null && i < dol.length) {
            int tag = dol[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                tag = (tag << 8) | (dol[i++] & 0xFF);
            }
            int len = dol[i++] & 0xFF;
            byte[] v = data.get(tag);
            byte[] field = new byte[len];
            if (v != null) {
                int n = Math.min(len, v.length);
                System.arraycopy(v, v.length - n, field, len - n, n);
            }
            out.write(field, 0, len);
        }
        return out.toByteArray();
    }

    /** DF75 with the result (when given), then the named tags that the transaction holds. */
    private byte[] values(byte[] tags, Integer result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (result != null) {
            out.write(0xDF);
            out.write(0x75);
            out.write(1);
            out.write(result);
        }
        for (int i = 0; i + 4 <= tags.length; i += 4) {
            int tag = new java.math.BigInteger(1, Arrays.copyOfRange(tags, i, i + 4)).intValue();
            byte[] v = data.get(tag);
            if (v != null && tag != 0xDF75) {
                byte[] t = ContactlessCard.tlv(tag, v);
                out.write(t, 0, t.length);
            }
        }
        return out.toByteArray();
    }

    private static String today() {
        return new SimpleDateFormat("yyMMdd").format(new Date());
    }

    private static int sw(byte[] res) {
        return res.length < 2 ? 0 : ((res[res.length - 2] & 0xFF) << 8) | (res[res.length - 1] & 0xFF);
    }

    /** The inside of the answer's template (70, 77, 6F), without the status word. */
    private static byte[] body(byte[] res) {
        Map<Integer, byte[]> outer = parse(Arrays.copyOf(res, res.length - 2));
        return outer.values().iterator().next();
    }

    /** BER-TLV into a map; constructed templates (A5, BF0C, 61) are opened too. */
    static Map<Integer, byte[]> parse(byte[] b) {
        Map<Integer, byte[]> m = new LinkedHashMap<Integer, byte[]>();
        int i = 0;
        while (b != null && i < b.length) {
            int first = b[i++] & 0xFF;
            int tag = first;
            if ((first & 0x1F) == 0x1F) {
                int x;
                do {
                    x = b[i++] & 0xFF;
                    tag = (tag << 8) | x;
                } while ((x & 0x80) != 0);
            }
            int len = b[i++] & 0xFF;
            if (len == 0x81) {
                len = b[i++] & 0xFF;
            } else if (len == 0x82) {
                len = ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
                i += 2;
            }
            byte[] v = Arrays.copyOfRange(b, i, i + len);
            i += len;
            m.put(tag, v);
            if ((first & 0x20) != 0 && tag != 0x70 && tag != 0x77 && tag != 0x6F) {
                m.putAll(parse(v));
            }
        }
        return m;
    }
}
