/*
 * Formats raw bytes as text for logs, either all hex or readable text with hex for the rest.
 */
package com.pnsol.sdk.miura.emv.tlv;

/** Byte helpers for logging EMV data. */
public class ISOUtil {

    /** Upper-case hex of the bytes, two digits each. */
    public static String hexString(byte[] b) {
        StringBuilder out = new StringBuilder(b.length * 2);
        // Masking with 0xFF stops sign extension, so byte -1 prints as FF; a null array throws.
        for (byte x : b) out.append(String.format("%02X", x & 0xFF));
        return out.toString();
    }

    /** The bytes as text: printable ASCII as is, every other byte as [hex]. */
    public static String dumpString(byte[] b) {
        StringBuilder out = new StringBuilder();
        for (byte x : b) {
            int c = x & 0xFF;
            // Only 0x20 to 0x7E pass as characters; a newline byte, for example, prints as [0A].
            if (c >= 0x20 && c < 0x7F) out.append((char) c);
            else out.append('[').append(String.format("%02X", c)).append(']');
        }
        return out.toString();
    }
}
