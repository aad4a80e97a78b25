package newlanddevice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ME11 audio-jack card reader at the phone's headset jack. It hears what the
 * phone plays (heard) and is what the phone's microphone records (read). Powered by the phone's
 * tone, it announces itself with an info packet (type 3A: version, 8-byte KSN); a swiped card
 * goes to the phone as one data packet (type 11, single-packet flag 40) carrying the track data.
 * Line code: a header of four periods of 32 samples high and 32 low, then bytes of 10 bits
 * (start 0, 8 data bits low first, stop 1) of 8 samples each, then 400 samples of silence.
 * Packets: A5, type and length high nibble, length, data, XOR of the bytes from the second to
 * before the check, 5A. Without the tone for more than 0.3 s it powers off.
 */
public class AudioDongle {
    public static final byte[] KSN = {0x00, 0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    private static final short HIGH = 12000;

    private final List<short[]> toPhone = new ArrayList<short[]>();
    private short[] current;
    private int pos;
    private boolean powered;
    private int toneSamples;
    private long lastTone;
    private final List<short[]> fromPhone = new ArrayList<short[]>();

    /** Samples the phone plays into the jack. */
    public synchronized void heard(short[] samples) {
        powerOffAfterSilence();
        int tone = 0;
        for (short s : samples) {
            int a = Math.abs(s);
            if (a > 3000 && a < 9000) {
                tone++;
            }
        }
        if (tone > samples.length / 2) {
            lastTone = System.currentTimeMillis();
            toneSamples += samples.length;
            if (!powered && toneSamples >= 4410) {
                powered = true;
                byte[] info = new byte[10];
                info[0] = 0x3A;
                info[1] = 0x01;
                System.arraycopy(KSN, 0, info, 2, 8);
                queue(packet(0x00, info));
            }
        } else if (count(samples) > 0) {
            fromPhone.add(samples.clone());
        }
    }

    private void powerOffAfterSilence() {
        if (toneSamples > 0 && System.currentTimeMillis() - lastTone > 300) {
            powered = false;
            toneSamples = 0;
        }
    }

    private static int count(short[] s) {
        int n = 0;
        for (short v : s) {
            if (Math.abs(v) > HIGH / 2) {
                n++;
            }
        }
        return n;
    }

    /** Frames the phone sent (acknowledgements), as sample blocks. */
    public synchronized int getFramesHeard() {
        return fromPhone.size();
    }

    public synchronized boolean isPowered() {
        powerOffAfterSilence();
        return powered;
    }

    /** A card is swiped: its data goes to the phone in one packet. */
    public synchronized void swipe(byte[] trackData) {
        byte[] data = new byte[trackData.length + 1];
        data[0] = 0x11;
        System.arraycopy(trackData, 0, data, 1, trackData.length);
        queue(packet(0x40, data));
    }

    /** The samples the phone's microphone records next, at most max of them; 0 when quiet. */
    public synchronized int read(short[] buf, int off, int max) {
        int n = 0;
        while (n < max) {
            if (current == null || pos >= current.length) {
                if (toPhone.isEmpty()) {
                    break;
                }
                current = toPhone.remove(0);
                pos = 0;
            }
            int k = Math.min(max - n, current.length - pos);
            System.arraycopy(current, pos, buf, off + n, k);
            pos += k;
            n += k;
        }
        return n;
    }

    private void queue(byte[] packet) {
        toPhone.add(encode(packet));
    }

    static byte[] packet(int type, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xA5);
        out.write((type & 0xF0) | ((data.length >> 8) & 0x0F));
        out.write(data.length);
        out.write(data, 0, data.length);
        byte[] b = out.toByteArray();
        byte x = 0;
        for (int i = 1; i < b.length; i++) {
            x ^= b[i];
        }
        out.write(x);
        out.write(0x5A);
        return out.toByteArray();
    }

    static short[] encode(byte[] bytes) {
        short[] s = new short[2 * 32 * 4 + bytes.length * 80 + 400];
        int i = 0;
        for (int p = 0; p < 4; p++) {
            for (int k = 0; k < 32; k++) {
                s[i++] = HIGH;
            }
            for (int k = 0; k < 32; k++) {
                s[i++] = -HIGH;
            }
        }
        for (byte b : bytes) {
            int bits = ((b & 0xFF) << 1) | 0x200;
            for (int j = 0; j < 10; j++) {
                short v = ((bits >> j) & 1) != 0 ? HIGH : -HIGH;
                for (int k = 0; k < 8; k++) {
                    s[i++] = v;
                }
            }
        }
        return s;
    }
}
