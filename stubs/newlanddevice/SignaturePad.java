package newlanddevice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a signature pad at one of the terminal's serial ports. Frames both ways: 02,
 * length (2 bytes: command, data and 03), command, data, 03, XOR of the bytes from the length to
 * the 03. Commands: A0 handshake (answer B0 01), A2 + 8 characters: shows them and waits for the
 * signature, answered with B2 and the pen's points (x, y, 2 bytes each; FFFF FFFF where the pen
 * lifts), A3 ends the signing (B3), F7 + time in tenths of a second to wait for a signature,
 * F2 + 01 or 00 backlight on or off, F3 + 01 or 00 mode, F8 times a signer may sign again (each
 * answered with its code and 00).
 */
public class SignaturePad extends SerialPeripheral {
    private final List<int[]> strokes = new ArrayList<int[]>();
    private boolean signed;
    private String shown;
    private long waitMillis = 60000;
    private boolean backlight;

    /** The signer writes on the pad: each stroke is x, y pairs, drawn without lifting the pen. */
    public synchronized void sign(int[]... penStrokes) {
        strokes.addAll(Arrays.asList(penStrokes));
        signed = true;
        notifyAll();
    }

    /** Whether the last F2 turned the backlight on. */
    public synchronized boolean isBacklightOn() {
        return backlight;
    }

    /** The characters the pad shows above the signing area (null when not signing). */
    public synchronized String getShown() {
        return shown;
    }

    @Override
    protected void received(byte[] b) throws Exception {
        int len = ((b[1] & 0xFF) << 8) | (b[2] & 0xFF);
        byte lrc = 0;
        for (int i = 1; i < len + 3; i++) {
            lrc ^= b[i];
        }
        if (b[0] != 0x02 || b.length != len + 4 || b[len + 2] != 0x03 || b[len + 3] != lrc) {
            return;
        }
        byte cmd = b[3];
        byte[] data = Arrays.copyOfRange(b, 4, len + 2);
        switch (cmd & 0xFF) {
            case 0xA0:
                reply((byte) 0xB0, new byte[]{0x01});
                break;
            case 0xA2:
                reply((byte) 0xB2, signature(new String(data).trim()));
                break;
            case 0xA3:
                synchronized (this) {
                    shown = null;
                }
                reply((byte) 0xB3, new byte[0]);
                break;
            case 0xF7:
                synchronized (this) {
                    waitMillis = (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) * 100L;
                }
                reply(cmd, new byte[]{0x00});
                break;
            case 0xF2:
                synchronized (this) {
                    backlight = data.length > 0 && data[0] == 0x01;
                }
                reply(cmd, new byte[]{0x00});
                break;
            case 0xF3:
            case 0xF8:
                reply(cmd, new byte[]{0x00});
                break;
            default:
                break;
        }
    }

    /** Shows the characters, waits for the signer and gives the points drawn; none when time ran out. */
    private synchronized byte[] signature(String text) throws InterruptedException {
        shown = text;
        long end = System.currentTimeMillis() + waitMillis;
        while (!signed && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] s : strokes) {
            for (int v : s) {
                out.write(v >> 8);
                out.write(v);
            }
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, 0, 4);
        }
        strokes.clear();
        signed = false;
        return out.toByteArray();
    }

    private void reply(byte cmd, byte[] data) {
        byte[] f = K21Terminal.concat(new byte[]{0x02, (byte) ((data.length + 2) >> 8), (byte) (data.length + 2), cmd},
                data, new byte[]{0x03, 0x00});
        byte lrc = 0;
        for (int i = 1; i < f.length - 1; i++) {
            lrc ^= f[i];
        }
        f[f.length - 1] = lrc;
        send(f);
    }
}
