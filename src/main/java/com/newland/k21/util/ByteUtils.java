/*
 * Decodes packed BCD numbers.
 */
package com.newland.k21.util;

/**
 * Byte helpers of the K21 channel.
 */
public class ByteUtils {
    /** Reads the first digits BCD digits of the bytes as a decimal number (frame lengths: 4 digits). */
    public static int toInt(byte[] bcd, int digits) {
        int v = 0;
        for (int i = 0; i < digits; i++) {
            // Digit i sits in byte i/2, in the high nibble when i is even. For example, {0x01,
            // 0x23} read as 4 digits gives 123.
            int b = bcd[i / 2];
            v = v * 10 + (i % 2 == 0 ? (b >> 4) & 0xF : b & 0xF);
        }
        return v;
    }
}
