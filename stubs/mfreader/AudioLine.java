// Stand-in for libAudioDecode, the native decoder behind com.mf.audio.decode.NativeAudioDecode (a
// .so that can't be had): lib_ver, decode_mode_init and decode_mode_proc, which turn the recorded
// samples of the audio-jack reader into the bytes it sent. It also holds the reader's side of the
// jack line code, which MfReader uses to hear the phone and to answer it.
// Line code, as com.mf.mpos.audio.AudioPlayer sends it: 10 samples a bit (4410 bit/s at 44.1 kHz),
// a level change at every bit boundary and one more in the middle of a one. A frame is a lead-in of
// ones, then bytes LSB first, each with an even-parity bit: AA, bps << 6 | length >> 8, length,
// the data, the XOR of the bytes from the second to the last data byte, FF; then trailer ones.
package mfreader;

import java.io.ByteArrayOutputStream;

public class AudioLine {
    static final int BIT = 10;
    static final short HIGH = 32767;
    static final short LOW = -32768;

    private static Demodulator decoder = new Demodulator();

    public static void lib_ver(byte[] out) {
        byte[] v = "AudioDecode stand-in 1.0".getBytes();
        System.arraycopy(v, 0, out, 0, Math.min(v.length, out.length - 1));
    }

    /** Starts a fresh decode; the bit rate is fixed, the bps each frame carries is not needed. */
    public static void decode_mode_init(int mode, int bps) {
        decoder = new Demodulator();
    }

    /** Decodes dsize samples; the data of each frame completed goes to out. 1 when one completed. */
    public static int decode_mode_proc(int mode, short[] data, int dsize, byte[] out, int[] out_size) {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        int n = decoder.push(data, 0, dsize, frames);
        byte[] d = frames.toByteArray();
        out_size[0] = Math.min(d.length, out.length);
        System.arraycopy(d, 0, out, 0, out_size[0]);
        return n > 0 ? 1 : 0;
    }

    /** The samples of one frame carrying data, with a short silence after it. */
    public static short[] modulate(byte[] data, int lead, int trailer) {
        byte[] f = new byte[data.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = (byte) (data.length >> 8);
        f[2] = (byte) data.length;
        System.arraycopy(data, 0, f, 3, data.length);
        for (int i = 1; i < f.length - 2; i++) {
            f[f.length - 2] ^= f[i];
        }
        f[f.length - 1] = (byte) 0xFF;
        int bits = lead + f.length * 9 + trailer;
        short[] s = new short[bits * BIT + 4 * BIT];
        Modulator m = new Modulator(s);
        for (int i = 0; i < lead; i++) {
            m.bit(1);
        }
        for (byte b : f) {
            for (int i = 0; i < 8; i++) {
                m.bit((b >> i) & 1);
            }
            m.bit(Integer.bitCount(b & 0xff) & 1);
        }
        for (int i = 0; i < trailer; i++) {
            m.bit(1);
        }
        return s;
    }

    static class Modulator {
        final short[] s;
        int pos;
        short level = HIGH;

        Modulator(short[] s) {
            this.s = s;
        }

        void bit(int b) {
            level = level == HIGH ? LOW : HIGH; // the change at the bit boundary
            for (int i = 0; i < BIT; i++) {
                if (b == 1 && i == BIT / 2) {
                    level = level == HIGH ? LOW : HIGH;
                }
                s[pos++] = level;
            }
        }
    }

    /** Turns samples back into frames; keeps its state from one call to the next. */
    public static class Demodulator {
        private int sign;
        private int run;
        private boolean half;
        private boolean inFrame;
        private int bits;
        private int nbits;
        private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

        /** Takes count samples; writes the data of each frame completed to out and counts them. */
        public int push(short[] data, int offset, int count, ByteArrayOutputStream out) {
            int frames = 0;
            for (int i = offset; i < offset + count; i++) {
                int s = data[i] > 8000 ? 1 : data[i] < -8000 ? -1 : 0;
                if (s == sign) {
                    run++;
                    continue;
                }
                if (sign != 0) {
                    frames += cell(run, out);
                }
                if (s == 0) {
                    reset(); // silence ends a frame
                }
                sign = s;
                run = 1;
            }
            return frames;
        }

        private void reset() {
            half = false;
            inFrame = false;
            bits = 0;
            nbits = 0;
            frame.reset();
        }

        /** One run between two level changes: half a bit cell or a whole one. */
        private int cell(int length, ByteArrayOutputStream out) {
            if (length >= BIT / 2 - 2 && length <= BIT / 2 + 2) {
                half = !half;
                return half ? 0 : bit(1, out);
            }
            if (length >= BIT - 2 && length <= BIT + 3 && !half) {
                return bit(0, out);
            }
            reset();
            return 0;
        }

        private int bit(int b, ByteArrayOutputStream out) {
            if (!inFrame) {
                if (b == 1) {
                    return 0; // lead-in
                }
                inFrame = true;
            }
            bits |= b << nbits;
            if (++nbits < 9) {
                return 0;
            }
            int v = bits & 0xff;
            boolean parity = Integer.bitCount(bits) % 2 == 0;
            bits = 0;
            nbits = 0;
            if (!parity || (frame.size() == 0 && v != 0xAA)) {
                reset();
                return 0;
            }
            frame.write(v);
            byte[] f = frame.toByteArray();
            if (f.length < 3 || f.length < (((f[1] & 0x3f) << 8) | (f[2] & 0xff)) + 5) {
                return 0;
            }
            int len = f.length - 5;
            reset();
            byte x = 0;
            for (int i = 1; i < len + 3; i++) {
                x ^= f[i];
            }
            if (x != f[len + 3] || f[len + 4] != (byte) 0xFF) {
                return 0;
            }
            out.write(f, 3, len);
            return 1;
        }
    }
}
