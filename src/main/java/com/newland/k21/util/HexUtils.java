/*
 * Formats bytes as upper-case hex for logs.
 */
package com.newland.k21.util;

/**
 * Hex text of bytes for the K21 channel's logs.
 */
public class HexUtils {
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            // The mask gives two digits per byte, so (byte) 0xFF gives "FF" rather than a
            // sign-extended value.
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
