package paxreader;

import com.pax.mposapi.comm.CommLink;
import com.pax.mposapi.comm.CommProtocol;
import com.pax.mposapi.comm.CommProtocol.CommCommand;
import com.pax.mposapi.model.Capk;
import com.pax.mposapi.model.EmvApp;
import com.pax.mposapi.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device stand-in for a PAX mPOS card reader, at the SDK's channel (CommLink): it reads the
 * request frames (0x02, command code, length, data, XOR check) and answers each with a reply frame
 * (0x02, the same command code, result code, length, data, XOR check) built from the request and
 * its own state: EMV applications, CA public keys, contactless AIDs and their limits, the kernel's
 * tag store and the card that is presented to it (present()).
 * It knows the EMV commands for applications, CAPKs (the SHA-1 checksum is verified), tags,
 * amounts and the transaction (startTrans: application selection against the card, offline data
 * authentication with the card's CAPK, expiry and floor limit into the TVR, online PIN through
 * the host's onPinEntry callback when the card asks for it (a CALLBACK_PIN_ENTRY frame, answered
 * with the callback's result), terminal action analysis with the application's action codes;
 * completeTrans with the issuer's answer), the
 * contactless entry kernel (AID list, pre-processing limits, application selection, final
 * select), the qPBOC kernel (transaction data, processing, tags) and the integrated kernel
 * (applications, transaction init, card wait, start, tags; starting before init is refused with
 * the status NOT_INITIALISED). Version requests answer its version; every other command is
 * acknowledged with result 0 and no data. A frame with a wrong check byte gets no reply
 * (IOException, as a timeout would be).
 */
public class PaxReader implements CommLink {
    /** Reader status: an integrated contactless transaction was started without transInit. */
    public static final int NOT_INITIALISED = -0x100001;
    static final int NO_PINPAD = -0x0D, TIME_OUT = -0x08, NO_APP = -0x06, CAPK_CHECKSUM_ERROR = -0x0F, DATA_NOT_FOUND = -0x10,
            TRANS_NOT_ACCEPTED = -0x0A, USE_CONTACT_INTERFACE = -0x17, PARAM_ERROR = -0x1E;
    static final byte APPROVED = (byte) 0xE0, ONLINE = (byte) 0xE1, DECLINED = (byte) 0xE3, TERMINATED = (byte) 0xE4;

    /**
     * A chip card: one application (AID, label), PAN, expiry (YYMMDD), the index of its issuer's CA
     * key, and whether its CVM list asks for an online PIN.
     */
    public static class Card {
        final byte[] aid;
        final String label;
        final String pan;
        final String expiry;
        final int capkIndex;
        final boolean onlinePin;
        int atc;

        public Card(byte[] aid, String label, String pan, String expiry, int capkIndex, boolean onlinePin) {
            this.aid = aid;
            this.label = label;
            this.pan = pan;
            this.expiry = expiry;
            this.capkIndex = capkIndex;
            this.onlinePin = onlinePin;
        }
    }

    /** A contactless AID with its pre-processing limits and what pre-processing found for it. */
    private static class ClssApp {
        byte[] aid;
        int selFlag, kernType, txnLimit = Integer.MAX_VALUE, cvmLimit = Integer.MAX_VALUE, floorLimit = Integer.MAX_VALUE;
        boolean zeroNotAllowed, excluded, cvmExceeded, floorExceeded;
    }

    private Card card;
    private final List<EmvApp> apps = new ArrayList<>();
    private final Map<String, Capk> capks = new HashMap<>();
    private final Map<Integer, byte[]> tags = new HashMap<>();
    private final List<ClssApp> clssAids = new ArrayList<>();
    private final List<ClssApp> candidates = new ArrayList<>();
    private final List<ClssApp> integratedApps = new ArrayList<>();
    private ClssApp selected;
    private EmvApp waitingForPin;
    private int amount;
    private boolean onlinePending, integratedReady;
    private final SecureRandom random = new SecureRandom();

    /** Puts a card into the slot or the field; null takes it away. */
    public PaxReader present(Card card) {
        this.card = card;
        return this;
    }

    @Override
    public byte[] transceive(byte[] f, int timeoutMs) throws IOException {
        byte x = 0;
        for (int i = 1; i < f.length - 1; i++) {
            x ^= f[i];
        }
        ByteBuffer in = ByteBuffer.wrap(f);
        if (f.length < 8 || in.get() != 0x02 || x != f[f.length - 1] || in.getInt(3) != f.length - 8) {
            // A bad frame throws at once, without waiting out timeoutMs as a real link would
            // before giving up.
            throw new IOException("no reply from the reader within " + timeoutMs + " ms");
        }
        int code = in.getShort() & 0xFFFF;
        in.getInt();
        ByteBuffer req = ByteBuffer.wrap(Arrays.copyOfRange(f, 7, f.length - 1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int rc = DATA_NOT_FOUND;
        int replyCode = code;
        if (code == CommProtocol.CALLBACK_PIN_ENTRY && waitingForPin != null) {
            rc = cardholderVerified(req.getInt(), out);
            replyCode = CommCommand.EMV_START_TRANS.code;
        } else {
            for (CommCommand c : CommCommand.values()) {
                if (c.code == code) {
                    rc = handle(c, req, out);
                }
            }
        }
        if (waitingForPin != null) {
            replyCode = CommProtocol.CALLBACK_PIN_ENTRY;
        }
        byte[] data = out.toByteArray();
        ByteBuffer reply = ByteBuffer.allocate(12 + data.length);
        reply.put((byte) 0x02).putShort((short) replyCode).putInt(rc).putInt(data.length).put(data);
        byte[] r = reply.array();
        for (int i = 1; i < r.length - 1; i++) {
            r[r.length - 1] ^= r[i];
        }
        return r;
    }

    private int handle(CommCommand c, ByteBuffer req, ByteArrayOutputStream out) throws IOException {
        switch (c) {
            case EMV_READ_VER_INFO:
            case CLSS_ENTRY_READ_VER_INFO:
            case CLSS_PBOC_READ_VER_INFO:
                // The version is a fixed text naming the command group, where a real reader
                // reports its own kernel version.
                byte[] ver = ("PAX reader stand-in " + c.name().split("_")[1]).getBytes(StandardCharsets.US_ASCII);
                out.write(ver.length);
                out.write(ver);
                return 0;
            case EMV_ADD_APP:
                EmvApp app = new EmvApp();
                app.parse(req.array(), 0);
                apps.removeIf(a -> Arrays.equals(a.aid, app.aid));
                apps.add(app);
                return 0;
            case EMV_DEL_ALL_APP:
                apps.clear();
                return 0;
            case EMV_ADD_CAPK:
                Capk k = new Capk();
                k.parse(req.array());
                if (!Arrays.equals(capkHash(k), k.checkSum)) {
                    return CAPK_CHECKSUM_ERROR;
                }
                capks.put(hex(k.rid) + k.keyId, k);
                return 0;
            case EMV_DEL_ALL_CAPK:
                capks.clear();
                return 0;
            case EMV_INIT_TLV_DATA:
                tags.clear();
                onlinePending = false;
                return 0;
            case EMV_SET_TLV_DATA:
                int tag = req.getShort() & 0xFFFF;
                tags.put(tag, take(req, req.getInt()));
                return 0;
            case CLSS_PBOC_SET_TLV_DATA:
                int pbocTag = req.getShort() & 0xFFFF;
                tags.put(pbocTag, take(req, req.getShort()));
                return 0;
            case CLSS_INTEGRATE_SET_TLV:
                while (req.remaining() >= 32) {
                    ByteBuffer e = ByteBuffer.wrap(take(req, 32));
                    int t = e.getInt();
                    tags.put(t, take(e, e.get()));
                }
                return 0;
            case EMV_GET_TLV_DATA:
            case CLSS_PBOC_GET_TLV_DATA:
                return readTag(req.getShort() & 0xFFFF, req.get(), out);
            case CLSS_INTEGRATE_GET_TLV:
                int wide = req.getInt();
                req.get();
                return readTag(wide, req.get(), out);
            case EMV_START_TRANS:
                return startTrans(req.getInt(), req.getInt(), out);
            case EMV_COMPLETE_TRANS:
                return completeTrans(req.get(), out);
            case CLSS_ENTRY_ADD_AID_LIST:
                ClssApp a = new ClssApp();
                a.aid = take(req, req.get());
                a.selFlag = req.get();
                a.kernType = req.get();
                clssAids.removeIf(o -> Arrays.equals(o.aid, a.aid));
                clssAids.add(a);
                return 0;
            case CLSS_ENTRY_SET_PRE_PROC_INFO:
                return setPreProcInfo(req);
            case CLSS_ENTRY_PRE_TRANS_PROC:
                return preProcess(req.getInt());
            case CLSS_ENTRY_APPSLT:
                return selectApp(clssAids);
            case CLSS_ENTRY_FINAL_SELECT:
                return finalSelect(out);
            case CLSS_ENTRY_GET_PRE_PROC_INTER_FLG:
                return interInfo(out);
            case CLSS_PBOC_PROC_TRANS:
                return procTrans(out);
            case CLSS_INTEGRATE_DOWNLOAD_APP:
                ClssApp d = new ClssApp();
                d.aid = var16(req);
                d.selFlag = req.get();
                d.kernType = req.get();
                d.floorLimit = req.getInt();
                d.txnLimit = req.getInt();
                d.cvmLimit = req.getInt();
                integratedApps.removeIf(o -> Arrays.equals(o.aid, d.aid));
                integratedApps.add(d);
                return 0;
            case CLSS_INTEGRATE_TRANS_INIT:
                req.getInt();
                amount = req.getInt();
                tags.clear();
                tags.put(0x9F02, bcd12(amount));
                tags.put(0x9F03, bcd12(req.getInt()));
                integratedReady = true;
                return 0;
            case CLSS_INTEGRATE_TRANS_CANCEL:
                integratedReady = false;
                return 0;
            case CLSS_INTEGRATE_WAIT_CARD_STATUS:
                if (!integratedReady) {
                    return NOT_INITIALISED;
                }
                out.write(card == null ? 0 : 1);
                return 0;
            case CLSS_INTEGRATE_TRANS_START:
                return integratedStart(out);
            default:
                return 0;
        }
    }

    private int readTag(int tag, int mode, ByteArrayOutputStream out) throws IOException {
        byte[] v = tags.get(tag);
        if (v == null) {
            return DATA_NOT_FOUND;
        }
        if (mode != 0) {
            return PARAM_ERROR; // this reader holds no data keys, so it gives tags in clear only
        }
        out.write(v);
        return 0;
    }

    // ---- contact EMV ----

    private int startTrans(int authAmt, int cashBack, ByteArrayOutputStream out) {
        onlinePending = false;
        waitingForPin = null;
        if (card == null) {
            out.write(TERMINATED);
            return 0;
        }
        EmvApp app = null;
        for (EmvApp a : apps) {
            boolean match = a.selFlag == 1 ? Arrays.equals(a.aid, card.aid) : startsWith(card.aid, a.aid);
            if (match && (app == null || a.priority < app.priority)) {
                app = a;
            }
        }
        if (app == null) {
            out.write(0);
            return NO_APP;
        }
        amount = authAmt;
        tags.put(0x9F02, bcd12(authAmt));
        tags.put(0x9F03, bcd12(cashBack));
        putCardTags(card.aid, card.label);
        tags.put(0x9F06, app.aid);
        byte[] tvr = new byte[5];
        // Only the presence of a CA key for the card's RID and index is checked here; an EMV
        // kernel recovers and verifies the issuer and card certificates with that key before
        // deciding whether DDA failed.
        if (!capks.containsKey(hex(Arrays.copyOf(card.aid, 5)) + (byte) card.capkIndex)) {
            tvr[0] |= 0x08; // DDA failed: no CA key for the card's RID and index
        }
        if (card.expiry.compareTo(new SimpleDateFormat("yyMMdd").format(new Date())) < 0) {
            tvr[1] |= 0x40; // expired application
        }
        if (authAmt > app.floorLimit) {
            tvr[3] |= (byte) 0x80; // transaction exceeds floor limit
        }
        tags.put(0x95, tvr);
        if (card.onlinePin) {
            waitingForPin = app;
            return 0;
        }
        return actionAnalysis(app, out);
    }

    /** The host's onPinEntry result: 0 when the cardholder entered the PIN (enciphered for online verification). */
    private int cardholderVerified(int pinResult, ByteArrayOutputStream out) {
        EmvApp app = waitingForPin;
        waitingForPin = null;
        byte[] tvr = tags.get(0x95);
        if (pinResult == 0) {
            tvr[2] |= 0x04; // online PIN entered
            tags.put(0x9F34, new byte[] {0x02, 0x00, 0x00});
        } else {
            tvr[2] |= (byte) (0x80 | (pinResult == NO_PINPAD ? 0x10 : 0x08)); // not successful: no PIN pad / PIN not entered
            tags.put(0x9F34, new byte[] {0x3F, 0x00, 0x01});
        }
        return actionAnalysis(app, out);
    }

    private int actionAnalysis(EmvApp app, ByteArrayOutputStream out) {
        byte[] tvr = tags.get(0x95);
        byte result;
        // Only the application's denial and online terminal action codes are consulted, and a
        // match on neither approves; an EMV kernel also weighs the card's issuer action codes and
        // the default action codes.
        if (matches(tvr, app.tacDenial)) {
            result = DECLINED;
        } else if (matches(tvr, app.tacOnline)) {
            result = ONLINE;
            onlinePending = true;
        } else {
            result = APPROVED;
        }
        generateAc(result);
        out.write(result);
        return 0;
    }

    private int completeTrans(int commuStatus, ByteArrayOutputStream out) {
        if (!onlinePending) {
            out.write(TERMINATED);
            return TRANS_NOT_ACCEPTED;
        }
        onlinePending = false;
        // Approval here rests on commuStatus alone; an EMV kernel also passes the issuer's
        // authorisation response code and authentication data to the card's second GENERATE AC.
        byte result = commuStatus == 0 ? APPROVED : DECLINED;
        generateAc(result);
        out.write(result);
        return 0;
    }

    /** Cryptogram information (TC, ARQC or AAC), the card's ATC, the unpredictable number and the cryptogram. */
    private void generateAc(byte result) {
        // The ATC rises on every generateAc, so a contact transaction that goes online raises it
        // twice, where a card raises its ATC once per transaction.
        card.atc++;
        byte[] un = new byte[4];
        random.nextBytes(un);
        tags.put(0x9F27, new byte[] {result == APPROVED ? (byte) 0x40 : result == ONLINE ? (byte) 0x80 : 0});
        tags.put(0x9F36, new byte[] {(byte) (card.atc >> 8), (byte) card.atc});
        tags.put(0x9F37, un);
        // The cryptogram is the first 8 bytes of a SHA-256 over the PAN, amount, CID, ATC and
        // unpredictable number, where a real card computes it with a secret key of its own that
        // the host cannot reproduce.
        tags.put(0x9F26, Arrays.copyOf(sha(card.pan.getBytes(StandardCharsets.US_ASCII), tags.get(0x9F02),
                tags.get(0x9F27), tags.get(0x9F36), un), 8));
    }

    // ---- contactless entry, qPBOC and integrated kernels ----

    private int setPreProcInfo(ByteBuffer req) {
        byte[] aid = var16(req);
        for (ClssApp a : clssAids) {
            if (Arrays.equals(a.aid, aid)) {
                req.get(); // kernel type
                int txn = req.getInt(), cvm = req.getInt(), floor = req.getInt();
                req.getInt(); // terminal floor limit
                a.txnLimit = req.get() != 0 ? txn : Integer.MAX_VALUE;
                a.cvmLimit = req.get() != 0 ? cvm : Integer.MAX_VALUE;
                a.floorLimit = req.get() != 0 ? floor : Integer.MAX_VALUE;
                req.get();
                req.get();
                a.zeroNotAllowed = req.get() != 0;
                return 0;
            }
        }
        return DATA_NOT_FOUND;
    }

    private int preProcess(int amt) {
        amount = amt;
        tags.clear();
        tags.put(0x9F02, bcd12(amt));
        boolean any = false;
        for (ClssApp a : clssAids) {
            a.excluded = amt >= a.txnLimit || (amt == 0 && a.zeroNotAllowed);
            a.cvmExceeded = amt >= a.cvmLimit;
            a.floorExceeded = amt > a.floorLimit;
            any |= !a.excluded;
        }
        candidates.clear();
        selected = null;
        return any ? 0 : USE_CONTACT_INTERFACE;
    }

    private int selectApp(List<ClssApp> list) {
        if (card == null) {
            return TIME_OUT;
        }
        candidates.clear();
        for (ClssApp a : list) {
            if (!a.excluded && (a.selFlag == 1 ? Arrays.equals(a.aid, card.aid) : startsWith(card.aid, a.aid))) {
                candidates.add(a);
            }
        }
        return candidates.isEmpty() ? NO_APP : 0;
    }

    private int finalSelect(ByteArrayOutputStream out) throws IOException {
        if (candidates.isEmpty()) {
            return NO_APP;
        }
        selected = candidates.get(0);
        putCardTags(card.aid, card.label);
        out.write(selected.kernType);
        out.write(card.aid.length);
        out.write(card.aid);
        return 0;
    }

    /** The PreProcInterInfo layout: AID (length byte and 16), TTQ (4), the limit flags. */
    private int interInfo(ByteArrayOutputStream out) throws IOException {
        if (selected == null) {
            return NO_APP;
        }
        byte[] ttq = {0x36, 0x00, (byte) 0x80, 0x00};
        ttq[1] |= (selected.floorExceeded ? 0x80 : 0) | (selected.cvmExceeded ? 0x40 : 0);
        out.write(selected.aid.length);
        out.write(Arrays.copyOf(selected.aid, 16));
        out.write(ttq);
        out.write(new byte[] {(byte) (selected.excluded ? 1 : 0), (byte) (selected.cvmExceeded ? 1 : 0),
                (byte) (selected.floorExceeded ? 1 : 0), (byte) (amount == 0 ? 1 : 0), 0});
        return 0;
    }

    private int procTrans(ByteArrayOutputStream out) {
        if (selected == null || card == null) {
            out.write(0x6A);
            out.write(0x82);
            return NO_APP;
        }
        tags.put(0x95, new byte[] {0, 0, 0, (byte) (selected.floorExceeded ? 0x80 : 0), 0});
        generateAc(selected.floorExceeded || selected.cvmExceeded ? ONLINE : APPROVED);
        out.write(0x90);
        out.write(0x00);
        return 0;
    }

    /** ScriptProcInfo: outcome (1 approved, 3 online, 4 try another interface), CVM (0 none, 2 online PIN), kernel. */
    private int integratedStart(ByteArrayOutputStream out) {
        if (!integratedReady) {
            return NOT_INITIALISED;
        }
        integratedReady = false;
        for (ClssApp a : integratedApps) {
            a.excluded = false;
        }
        int rc = selectApp(integratedApps);
        if (rc != 0) {
            return rc;
        }
        ClssApp a = candidates.get(0);
        putCardTags(card.aid, card.label);
        int outcome = amount > a.txnLimit ? 4 : amount > a.floorLimit ? 3 : 1;
        if (outcome != 4) {
            generateAc(outcome == 1 ? APPROVED : ONLINE);
        }
        out.write(outcome);
        out.write(amount >= a.cvmLimit ? 2 : 0);
        out.write(a.kernType);
        return 0;
    }

    // ---- helpers ----

    private void putCardTags(byte[] aid, String label) {
        tags.put(0x4F, aid);
        tags.put(0x84, aid);
        tags.put(0x50, label.getBytes(StandardCharsets.US_ASCII));
        tags.put(0x5A, ByteUtil.stringToBcd(card.pan + (card.pan.length() % 2 == 0 ? "" : "F")));
        tags.put(0x5F24, ByteUtil.stringToBcd(card.expiry));
        tags.put(0x57, ByteUtil.stringToBcd(card.pan + "D" + card.expiry.substring(0, 4) + "201" + (card.pan.length() % 2 == 0 ? "" : "F")));
    }

    private static boolean matches(byte[] tvr, byte[] actionCode) {
        for (int i = 0; i < 5 && actionCode != null && i < actionCode.length; i++) {
            if ((tvr[i] & actionCode[i]) != 0) {
                return true;
            }
        }
        return false;
    }

    private static byte[] capkHash(Capk k) {
        return sha1(k.rid, new byte[] {k.keyId}, k.modul, k.exponent);
    }

    static byte[] sha1(byte[]... parts) {
        return digest("SHA-1", parts);
    }

    private static byte[] sha(byte[]... parts) {
        return digest("SHA-256", parts);
    }

    private static byte[] digest(String alg, byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance(alg);
            for (byte[] p : parts) {
                md.update(p);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] take(ByteBuffer b, int n) {
        byte[] v = new byte[n];
        b.get(v);
        return v;
    }

    /** A length byte and room for 16 bytes (the models' AID field). */
    private static byte[] var16(ByteBuffer b) {
        byte[] raw = take(b, 17);
        return Arrays.copyOfRange(raw, 1, 1 + raw[0]);
    }

    private static boolean startsWith(byte[] full, byte[] prefix) {
        return prefix.length <= full.length && Arrays.equals(Arrays.copyOf(full, prefix.length), prefix);
    }

    private static byte[] bcd12(long value) {
        return ByteUtil.stringToBcd(String.format("%012d", value));
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }
}
