package newlanddevice;

import java.util.Arrays;

/**
 * Stand-in for a chip card in the K21 terminal's IC slot (part of the K21Terminal stand-in): it
 * answers the slot commands E1 01 (slot states), 02 (card type), 04 (power on: the ATR), 05
 * (APDU) and 06 (power off). The card selects its payment environment and its application by
 * name and answers their FCI; other names give 6A82, other instructions 6D00. APDUs to a card not
 * powered are refused (E5). As a payment application it answers GET PROCESSING OPTIONS (its AIP
 * and AFL), READ RECORD (its one record: track 2, card number, expiry, sequence number, CDOLs),
 * GENERATE AC (a cryptogram over the CDOL data and its counter, a retail MAC with its own key; it
 * always asks to go online first, and gives a TC in the second only after the issuer's ARPC
 * checked out in EXTERNAL AUTHENTICATE and the terminal asks for one) and EXTERNAL AUTHENTICATE.
 */
public class ContactCard {
    public static final byte[] ATR = K21Terminal.hexBytes("3B6E000080318066B0840C016E0183009000");
    public static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();
    public static final byte[] AID = K21Terminal.hexBytes("A000000333010101");

    /** The card's application cryptogram key (the issuer holds it too). */
    public static final byte[] CARD_KEY = K21Terminal.hexBytes("11223344556677888877665544332211");
    public static final String PAN = "6222021234567890123";
    public static final byte[] RECORD = K21Terminal.hexBytes("70" + "46"
            + "5713" + "6222021234567890123D30122010000000000F"
            + "5A0A" + "6222021234567890123F"
            + "5F2403" + "301231" + "5F3401" + "01"
            + "8C15" + "9F02069F03069F1A0295055F2A029A039C019F3704"
            + "8D02" + "8A02");

    private final K21Terminal terminal;
    private boolean powered;
    private int atc;
    private byte[] arqc;
    private boolean issuerAuthenticated;
    private boolean firstAcDone;

    ContactCard(final K21Terminal terminal) {
        this.terminal = terminal;
        for (int c = 1; c <= 6; c++) {
            final int cmd = c;
            terminal.on(new byte[]{(byte) 0xE1, (byte) c}, new K21Terminal.Handler() {
                @Override
                public void handle(K21Terminal.Request r) {
                    command(cmd, r);
                }
            });
        }
    }

    private synchronized void command(int cmd, K21Terminal.Request r) {
        boolean inserted = terminal.cardInserted();
        if (!inserted) {
            powered = false;
        }
        switch (cmd) {
            case 0x01: {
                byte[] states = new byte[8];
                states[0] = (byte) (!inserted ? 0 : powered ? 2 : 1);
                r.answer("00", states);
                return;
            }
            case 0x04:
                if (!inserted) {
                    r.answer("E4", new byte[0]);
                    return;
                }
                r.answer("00", K21Terminal.var(powerOn()));
                return;
            case 0x05: {
                if (!powered) {
                    r.answer("E5", new byte[0]);
                    return;
                }
                K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
                f.num(2);
                r.answer("00", K21Terminal.var(transmit(f.var())));
                return;
            }
            case 0x06:
                powered = false;
                break;
            default:
                break;
        }
        r.answer("00", new byte[0]);
    }

    /** Powers the card (a new transaction starts): its ATR. */
    synchronized byte[] powerOn() {
        powered = true;
        firstAcDone = false;
        issuerAuthenticated = false;
        arqc = null;
        return ATR;
    }

    synchronized boolean isPowered() {
        return powered && terminal.cardInserted();
    }

    /** One APDU to the card, as the slot or the terminal's kernel sends it. */
    synchronized byte[] transmit(byte[] c) {
        if (c.length < 4) {
            return new byte[]{0x67, 0x00};
        }
        byte[] data = c.length > 5 ? Arrays.copyOfRange(c, 5, 5 + (c[4] & 0xFF)) : new byte[0];
        switch (c[1] & 0xFF) {
            case 0xA4:
                return select(c);
            case 0xA8:
                return K21Terminal.hexBytes("770A" + "82025C00" + "940408010100" + "9000");
            case 0xB2:
                if (c[2] == 0x01 && (c[3] & 0xFF) == 0x0C) {
                    return K21Terminal.concat(RECORD, new byte[]{(byte) 0x90, 0x00});
                }
                return new byte[]{0x6A, (byte) 0x83};
            case 0xAE:
                return generateAc(c[2] & 0xFF, data);
            case 0x82: {
                byte[] arc = Arrays.copyOfRange(data, 8, 10);
                issuerAuthenticated = arqc != null && Arrays.equals(Arrays.copyOf(data, 8), arpc(arqc, arc));
                return issuerAuthenticated ? new byte[]{(byte) 0x90, 0x00} : new byte[]{0x63, 0x00};
            }
            default:
                return new byte[]{0x6D, 0x00};
        }
    }

    /** The issuer's answer cryptogram: 3DES of the ARQC XOR the response code (padded with zeros). */
    public static byte[] arpc(byte[] arqc, byte[] arc) {
        byte[] x = Arrays.copyOf(arqc, 8);
        x[0] ^= arc[0];
        x[1] ^= arc[1];
        try {
            return PinPad.tdes(javax.crypto.Cipher.ENCRYPT_MODE, CARD_KEY, x);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cryptogram over the CDOL data and the counter. */
    public static byte[] cryptogram(byte[] cdolData, int atc) {
        try {
            return PinPad.x919(CARD_KEY, K21Terminal.concat(cdolData, new byte[]{(byte) (atc >> 8), (byte) atc}));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** P1: 80 ARQC, 40 TC, 00 AAC asked for. The first AC is always an ARQC (the card wants its issuer). */
    private byte[] generateAc(int p1, byte[] cdolData) {
        int cid;
        if (!firstAcDone) {
            firstAcDone = true;
            atc++;
            cid = p1 == 0x00 ? 0x00 : 0x80;
        } else {
            cid = p1 == 0x40 && issuerAuthenticated ? 0x40 : 0x00;
        }
        byte[] ac = cryptogram(cdolData, atc);
        if (cid == 0x80) {
            arqc = ac;
        }
        byte[] body = K21Terminal.concat(new byte[]{(byte) 0x9F, 0x27, 0x01, (byte) cid},
                new byte[]{(byte) 0x9F, 0x36, 0x02, (byte) (atc >> 8), (byte) atc},
                new byte[]{(byte) 0x9F, 0x26, 0x08}, ac,
                K21Terminal.hexBytes("9F100807010103A0000001"));
        return K21Terminal.concat(new byte[]{0x77, (byte) body.length}, body, new byte[]{(byte) 0x90, 0x00});
    }

    private static byte[] select(byte[] c) {
        byte[] name = Arrays.copyOfRange(c, 5, 5 + (c[4] & 0xFF));
        if (!Arrays.equals(name, PSE) && !Arrays.equals(name, AID)) {
            return new byte[]{0x6A, (byte) 0x82};
        }
        byte[] label = Arrays.equals(name, AID) ? "PBOC DEBIT".getBytes() : new byte[0];
        byte[] a5 = K21Terminal.concat(new byte[]{0x50, (byte) label.length}, label);
        byte[] fci = K21Terminal.concat(new byte[]{(byte) 0x84, (byte) name.length}, name,
                new byte[]{(byte) 0xA5, (byte) a5.length}, a5);
        return K21Terminal.concat(new byte[]{0x6F, (byte) fci.length}, fci, new byte[]{(byte) 0x90, 0x00});
    }
}
