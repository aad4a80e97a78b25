package newlanddevice;

import java.util.Arrays;

/**
 * Stand-in for a chip card in the K21 terminal's IC slot (part of the K21Terminal stand-in): it
 * answers the slot commands E1 01 (slot states), 02 (card type), 04 (power on: the ATR), 05
 * (APDU) and 06 (power off). The card selects its payment environment and its application by
 * name and answers their FCI; other names give 6A82, other instructions 6D00. APDUs to a card not
 * powered are refused (E5).
 */
public class ContactCard {
    public static final byte[] ATR = K21Terminal.hexBytes("3B6E000080318066B0840C016E0183009000");
    public static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();
    public static final byte[] AID = K21Terminal.hexBytes("A000000333010101");

    private final K21Terminal terminal;
    private boolean powered;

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
                powered = true;
                r.answer("00", K21Terminal.var(ATR));
                return;
            case 0x05: {
                if (!powered) {
                    r.answer("E5", new byte[0]);
                    return;
                }
                K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
                f.num(2);
                r.answer("00", K21Terminal.var(apdu(f.var())));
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

    private static byte[] apdu(byte[] c) {
        if (c.length < 5 || c[1] != (byte) 0xA4) {
            return new byte[]{0x6D, 0x00};
        }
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
