package newlanddevice;

import java.util.Arrays;

/**
 * Stand-in for a contactless (qPBOC) card tapped on the K21 terminal (part of the K21Terminal
 * stand-in). It answers SELECT of its payment environment (2PAY.SYS.DDF01, listing its
 * application) and of its application (asking in its PDOL for the terminal's qualifiers, amount,
 * unpredictable number, currency, date and type), and GET PROCESSING OPTIONS with the PDOL data:
 * a counter, and an online cryptogram over the PDOL data and the counter (a retail MAC with its
 * own key), with its track 2 and sequence number.
 */
public class ContactlessCard {
    public static final byte[] CARD_KEY = K21Terminal.hexBytes("0F1E2D3C4B5A69788796A5B4C3D2E1F0");
    public static final String PAN = "6222029876543210";
    private static final byte[] PPSE = "2PAY.SYS.DDF01".getBytes();
    private static final String TRACK2 = "6222029876543210D30122010000000000";
    private static final byte[] PDOL = K21Terminal.hexBytes("9F66049F02069F37045F2A029A039C01");

    private int atc;

    synchronized byte[] transmit(byte[] c) {
        if (c.length < 5) {
            return new byte[]{0x67, 0x00};
        }
        byte[] data = Arrays.copyOfRange(c, 5, 5 + (c[4] & 0xFF));
        if ((c[1] & 0xFF) == 0xA4) {
            if (Arrays.equals(data, PPSE)) {
                byte[] entry = tlv(0x61, K21Terminal.concat(tlv(0x4F, ContactCard.AID), tlv(0x50, "PBOC QUICK".getBytes()),
                        tlv(0x87, new byte[]{1})));
                byte[] fci = K21Terminal.concat(tlv(0x84, PPSE), tlv(0xA5, tlv(0xBF0C, entry)));
                return ok(tlv(0x6F, fci));
            }
            if (Arrays.equals(data, ContactCard.AID)) {
                byte[] a5 = K21Terminal.concat(tlv(0x50, "PBOC QUICK".getBytes()), tlv(0x9F38, PDOL));
                return ok(tlv(0x6F, K21Terminal.concat(tlv(0x84, data), tlv(0xA5, a5))));
            }
            return new byte[]{0x6A, (byte) 0x82};
        }
        if ((c[1] & 0xFF) == 0xA8 && data.length > 2 && (data[0] & 0xFF) == 0x83) {
            byte[] pdolData = Arrays.copyOfRange(data, 2, data.length);
            atc++;
            byte[] ac = cryptogram(pdolData, atc);
            byte[] body = K21Terminal.concat(tlv(0x82, new byte[]{0x00, 0x00}),
                    tlv(0x57, K21Terminal.hexBytes(TRACK2)), tlv(0x5F34, new byte[]{0x01}),
                    tlv(0x9F10, K21Terminal.hexBytes("07010103900000010A")), tlv(0x9F26, ac),
                    tlv(0x9F27, new byte[]{(byte) 0x80}), tlv(0x9F36, new byte[]{(byte) (atc >> 8), (byte) atc}));
            return ok(tlv(0x77, body));
        }
        return new byte[]{0x6D, 0x00};
    }

    /** The online cryptogram over the PDOL data and the counter. */
    public static byte[] cryptogram(byte[] pdolData, int atc) {
        try {
            return PinPad.x919(CARD_KEY, K21Terminal.concat(pdolData, new byte[]{(byte) (atc >> 8), (byte) atc}));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] ok(byte[] b) {
        return K21Terminal.concat(b, new byte[]{(byte) 0x90, 0x00});
    }

    static byte[] tlv(int tag, byte[] v) {
        byte[] t = tag > 0xFF ? new byte[]{(byte) (tag >> 8), (byte) tag} : new byte[]{(byte) tag};
        byte[] l = v.length > 0x7F ? new byte[]{(byte) 0x81, (byte) v.length} : new byte[]{(byte) v.length};
        return K21Terminal.concat(t, l, v);
    }
}
