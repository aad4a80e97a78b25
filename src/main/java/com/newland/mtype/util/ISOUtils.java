/*
 * Stateless static helpers for hex text, packed decimal and fixed-width integers in either byte
 * order. Also provides factories for the TLV and EMV packagers and a concat that skips nulls.
 */
package com.newland.mtype.util;

import com.newland.mtype.tlv.TLVPackage;

import java.io.ByteArrayOutputStream;

/**
 * Byte, hex and BCD conversions used by the reader SDK's commands and serializers.
 */
public class ISOUtils {

    public static String hexString(byte[] b) {
        if (b == null) {
            return null;
        }
        return hexString(b, 0, b.length);
    }

    public static String hexString(byte[] b, int offset, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = offset; i < offset + len; i++) {
            // Masking stops negative bytes from sign-extending: byte 0xAB prints AB, not FFFFFFAB.
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hex2byte(String s) {
        // Odd-length text gets a leading zero, so ABC becomes 0A BC; non-hex characters make
        // parseInt throw.
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] d = new byte[s.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }

    public static String padleft(String s, int len, char c) {
        StringBuilder sb = new StringBuilder();
        // Pads only when the text is shorter; longer text is returned whole.
        for (int i = s.length(); i < len; i++) {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    /** Packs decimal digits two to a byte; an odd count is padded on the left (or right). */
    public static byte[] str2bcd(String s, boolean padLeft) {
        if (s.length() % 2 != 0) {
            // Example: 123 padded left becomes 0123, giving bytes 01 23; padded right, 1230 gives
            // 12 30.
            s = padLeft ? "0" + s : s + "0";
        }
        byte[] d = new byte[s.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4) | Character.digit(s.charAt(2 * i + 1), 16));
        }
        return d;
    }

    public static String bcd2str(byte[] b, int offset, int digits, boolean padLeft) {
        StringBuilder sb = new StringBuilder();
        // With left padding and an odd digit count, reading starts at the second nibble to skip
        // the pad. Example: bytes 01 23 read as 3 digits give 123 with padLeft and 012 without.
        int start = (padLeft && digits % 2 != 0) ? 1 : 0;
        for (int i = start; i < digits + start; i++) {
            int v = b[offset + i / 2];
            sb.append(Character.forDigit(i % 2 == 0 ? (v >> 4) & 0xF : v & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] intToBCD(int value, int digits, boolean padLeft) {
        // Example: 5 with 4 digits becomes 0005, then bytes 00 05.
        return str2bcd(padleft(String.valueOf(value), digits, '0'), padLeft);
    }

    public static byte[] intToBytes(int value, int len, boolean bigEndian) {
        return packIntToBytes(value, len, bigEndian);
    }

    public static byte[] intToBytes(int value, boolean bigEndian) {
        return packIntToBytes(value, 4, bigEndian);
    }

    public static byte[] packIntToBytes(int value, int len, boolean bigEndian) {
        byte[] d = new byte[len];
        for (int i = 0; i < len; i++) {
            // Takes the low byte first and places bytes from the end when big-endian. Example:
            // 0x1234 in 2 bytes gives 12 34 big-endian and 34 12 otherwise.
            byte v = (byte) (value >> (8 * i));
            d[bigEndian ? len - 1 - i : i] = v;
        }
        return d;
    }

    public static int unPackIntFromBytes(byte[] b, int offset, int len, boolean bigEndian) {
        int v = 0;
        for (int i = 0; i < len; i++) {
            // The most significant byte is read first in both orders; FF FF FF FF gives -1 as a
            // signed int.
            int x = b[offset + (bigEndian ? i : len - 1 - i)] & 0xFF;
            v = (v << 8) | x;
        }
        return v;
    }

    public static com.newland.mtypex.module.common.emv.EmvPackager newEmvPackager() {
        return new com.newland.mtypex.module.common.emv.EmvPackager();
    }

    public static TLVPackage newTlvPackage() {
        return new TLVPackage();
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            // Null parts are skipped, so concat(a, null, b) equals concat(a, b).
            if (p != null) {
                out.write(p, 0, p.length);
            }
        }
        return out.toByteArray();
    }
}
