package com.pax.mposapi.model;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Part of the stand-in for the PAX mPOS SDK's model classes (the SDK itself is not available):
 * fixed-size fields of their byte layouts, big-endian. A variable field (an AID) is a length byte
 * and a fixed room of max bytes; a text field is ASCII padded with zeros.
 */
final class Fields {
    private Fields() {
    }

    static void fixed(ByteBuffer b, byte[] v, int n) {
        byte[] room = new byte[n];
        if (v != null) {
            System.arraycopy(v, 0, room, 0, Math.min(n, v.length));
        }
        b.put(room);
    }

    static byte[] fixed(ByteBuffer b, int n) {
        byte[] v = new byte[n];
        b.get(v);
        return v;
    }

    static void var(ByteBuffer b, byte[] v, int max) {
        int len = v == null ? 0 : Math.min(max, v.length);
        b.put((byte) len);
        fixed(b, v, max);
    }

    static byte[] var(ByteBuffer b, int max) {
        int len = Math.min(max, b.get() & 0xFF);
        return Arrays.copyOf(fixed(b, max), len);
    }

    static void text(ByteBuffer b, String s, int n) {
        fixed(b, s == null ? null : s.getBytes(StandardCharsets.US_ASCII), n);
    }

    static String text(ByteBuffer b, int n) {
        byte[] v = fixed(b, n);
        int len = 0;
        while (len < n && v[len] != 0) {
            len++;
        }
        return new String(v, 0, len, StandardCharsets.US_ASCII);
    }
}
