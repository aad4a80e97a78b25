/*
 * Turns packets into line-code samples and back. encode writes the header, each byte framed as ten
 * bit cells, then trailing silence. detectHeader finds a header by testing the middle of each run
 * from a rising edge, measureLevel tells when a frame has ended, and decode reads bytes after the
 * header until a quiet cell, then splits them into checked packets.
 */
package com.newland.swiper.impl;

import java.io.ByteArrayOutputStream;

/**
 * The audio line code of the reader. A frame is a header (four periods of 32 samples high, 32
 * low), then bytes as 10 bits (a 0 start bit, 8 data bits low first, a 1 stop bit) of 8 samples
 * each (high for 1, low for 0), then silence. Its bytes are packets: A5, type and length, data,
 * XOR check, 5A.
 */
final class SignalUtils {
    static final short HIGH = 12000;
    static final int HEADER_RUN = 32;
    static final int HEADER_PERIODS = 4;
    static final int BIT = 8;
    static final int SILENCE = 400;

    private SignalUtils() {
    }

    /** Samples of a frame carrying the bytes. */
    static short[] encode(byte[] bytes) {
        // For a 3-byte packet this is 256 header samples, 3 * 80 data samples and 400 of silence,
        // 896 in all; the silence is simply the array's zero fill.
        int n = 2 * HEADER_RUN * HEADER_PERIODS + bytes.length * 10 * BIT + SILENCE;
        short[] s = new short[n];
        int i = 0;
        for (int p = 0; p < HEADER_PERIODS; p++) {
            for (int k = 0; k < HEADER_RUN; k++) {
                s[i++] = HIGH;
            }
            for (int k = 0; k < HEADER_RUN; k++) {
                s[i++] = -HIGH;
            }
        }
        for (byte b : bytes) {
            // Start bit 0 sits in bit 0, the data in bits 1 to 8 and stop bit 1 in bit 9, e.g.
            // 0xA5 gives 0x34A, sent lowest bit first.
            int bits = ((b & 0xFF) << 1) | 0x200;
            for (int j = 0; j < 10; j++) {
                short v = ((bits >> j) & 1) != 0 ? HIGH : -HIGH;
                for (int k = 0; k < BIT; k++) {
                    s[i++] = v;
                }
            }
        }
        return s;
    }

    private static boolean loud(short v) {
        // The threshold is half of HIGH, 6000, so a sample of exactly 6000, the level of
        // AudioOutput's tone, is not loud.
        return Math.abs(v) > HIGH / 2;
    }

    /** Where the header's first high run starts; negative when the samples hold no header. */
    static HeaderInfo detectHeader(short[] s, int off, int len) {
        HeaderInfo h = new HeaderInfo();
        int end = off + len;
        // A start is only tried where the whole 256-sample header still fits before end.
        for (int i = off; i + 2 * HEADER_RUN * HEADER_PERIODS <= end; i++) {
            // A start must be a loud positive sample after a quiet one, or the range's first
            // sample, so headers are tried only at rising edges.
            if (s[i] > HIGH / 2 && (i == off || !loud(s[i - 1]))) {
                if (isHeader(s, i)) {
                    // level is relative to off, not an index into s.
                    h.level = i - off;
                    return h;
                }
            }
        }
        return h;
    }

    private static boolean isHeader(short[] s, int at) {
        for (int p = 0; p < 2 * HEADER_PERIODS; p++) {
            // Only the middle sample of each of the eight runs is tested, at 16, 48, 80 and so on
            // past the start, high and low in turn.
            int mid = at + p * HEADER_RUN + HEADER_RUN / 2;
            boolean high = p % 2 == 0;
            if (high ? s[mid] < HIGH / 2 : s[mid] > -HIGH / 2) {
                return false;
            }
        }
        return true;
    }

    /** Positive when the samples end in silence (the frame is over), 0 while it goes on. */
    static int measureLevel(short[] s, int off, int len) {
        // Fewer than 200 samples give 0 even when they are all quiet.
        if (len < SILENCE / 2) {
            return 0;
        }
        // The last SILENCE / 2, 200 samples, must all be within ±6000 for the frame to count as
        // over.
        for (int i = off + len - SILENCE / 2; i < off + len; i++) {
            if (loud(s[i])) {
                return 0;
            }
        }
        return 1;
    }

    /** The packets of the frame in the samples; resultCode 1 if there is no header, 2 for a broken packet. */
    static DecodedFrame decode(int frameType, short[] s, int n) {
        DecodedFrame f = new DecodedFrame();
        HeaderInfo h = detectHeader(s, 0, n);
        if (h.level < 0) {
            f.resultCode = 1;
            return f;
        }
        // Bytes begin right after the 256 header samples.
        int i = h.level + 2 * HEADER_RUN * HEADER_PERIODS;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A byte is read while the middle of its start cell is loud, so the silence after the last
        // byte ends the loop.
        while (i + 10 * BIT <= n && loud(s[i + BIT / 2])) {
            int bits = 0;
            for (int j = 0; j < 10; j++) {
                // Each bit is sampled at the middle of its 8-sample cell, offset j * 8 + 4, and
                // only its sign decides the value.
                if (s[i + j * BIT + BIT / 2] > 0) {
                    bits |= 1 << j;
                }
            }
            // A start bit of 1 or a stop bit of 0 rejects the whole frame with code 2.
            if ((bits & 1) != 0 || (bits & 0x200) == 0) {
                f.resultCode = 2;
                return f;
            }
            // bits >> 1 drops the start bit, and write keeps only the low 8 bits, dropping the
            // stop bit.
            out.write(bits >> 1);
            i += 10 * BIT;
        }
        byte[] b = out.toByteArray();
        int p = 0;
        // Packets are read back to back while at least 5 bytes remain and the next byte is A5;
        // bytes after the last whole packet are ignored.
        while (p + 5 <= b.length && b[p] == (byte) 0xA5) {
            // The length is 12 bits, the low nibble of byte 1 and all of byte 2, e.g. 0x61 0x03
            // gives 0x103, 259; the high nibble is left out.
            int len = ((b[p + 1] & 0x0F) << 8) | (b[p + 2] & 0xFF);
            // Five more bytes: A5, the two type and length bytes, the check byte and 5A.
            int total = len + 5;
            if (p + total > b.length || b[p + total - 1] != 0x5A
                    || Checksum.compute(b, p + 1, p + total - 2) != b[p + total - 2]) {
                f.resultCode = 2;
                return f;
            }
            byte[] packet = new byte[total];
            System.arraycopy(b, p, packet, 0, total);
            f.add(packet);
            p += total;
        }
        // A header with no valid packet after it still counts as broken, code 2.
        if (f.getCount() == 0) {
            f.resultCode = 2;
        }
        return f;
    }
}
