/*
 * Checks each host frame's start byte, length and XOR, drops bad ones silently and answers good
 * ones through send(); a power-on request blocks its handler thread until tap() supplies a card or
 * the search time ends.
 */
package newlanddevice;

import java.util.Arrays;

/**
 * Stand-in for a contactless card reader at one of the terminal's serial ports. Frames both ways:
 * 02, length (2 bytes), payload, XOR of the payload, 03. A request's payload starts with its
 * command: 32 24 + search time in seconds (2 bytes) powers on the card tapped within that time,
 * 32 25 00 + APDU sends the APDU to the powered card, 32 26 powers it off, 31 10 asks for the
 * version. Answers are a status (00 00 done, 00 01 no card within the time, 00 02 no card powered,
 * 00 03 unknown command) and the data: the card's answer to an APDU, the version.
 */
public class SerialRfReader extends SerialPeripheral {
    public static final String VERSION = "NL-RF V1.0";
    private ContactlessCard card;
    private boolean powered;

    /** A card is held on the reader (null takes it away). */
    public synchronized void tap(ContactlessCard c) {
        card = c;
        powered = false;
        notifyAll();
    }

    @Override
    protected void received(byte[] b) throws Exception {
        int len = ((b[1] & 0xFF) << 8) | (b[2] & 0xFF);
        byte[] p = Arrays.copyOfRange(b, 3, 3 + len);
        byte lrc = 0;
        for (byte x : p) {
            lrc ^= x;
        }
        if (b[0] != 0x02 || b.length != len + 5 || b[3 + len] != lrc) {
            return;
        }
        reply(answer(p));
    }

    private synchronized byte[] answer(byte[] p) throws InterruptedException {
        int cmd = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
        switch (cmd) {
            case 0x3224: {
                long end = System.currentTimeMillis() + (((p[2] & 0xFF) << 8) | (p[3] & 0xFF)) * 1000L;
                while (card == null && System.currentTimeMillis() < end) {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                }
                powered = card != null;
                return powered ? new byte[]{0, 0} : new byte[]{0, 1};
            }
            case 0x3225:
                if (!powered) {
                    return new byte[]{0, 2};
                }
                return K21Terminal.concat(new byte[]{0, 0}, card.transmit(Arrays.copyOfRange(p, 3, p.length)));
            case 0x3226:
                powered = false;
                return new byte[]{0, 0};
            case 0x3110:
                return K21Terminal.concat(new byte[]{0, 0}, VERSION.getBytes());
            default:
                return new byte[]{0, 3};
        }
    }

    private void reply(byte[] p) {
        byte lrc = 0;
        for (byte x : p) {
            lrc ^= x;
        }
        send(K21Terminal.concat(new byte[]{0x02, (byte) (p.length >> 8), (byte) p.length}, p, new byte[]{lrc, 0x03}));
    }
}
