/*
 * Provides byte-level helpers for the frame format. MessageSend.encodeFrame uses the XOR checksum
 * and one-byte BCD packing from here to seal a frame and write its length. The private helpers
 * copy byte ranges and read a two-byte length.
 */
package com.dorvafen.comm;

import com.mf.mpos.util.MFUtils;

import java.util.Map;

public class MessageFactory {
    private static final String TAG = "MessageFactory";

    private static Map<String, Object> cacheMap;

    /**
     * XORs the first length bytes together, and returns 0 when length is 0.
     */
    public static byte xorChecksum(byte[] data, int length) {
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum ^= data[i];
        }

        return checksum;
    }

    /**
     * Packs a value from 0 to 99 as two decimal digits in one byte, e.g. 47 becomes 0x47. Larger
     * values yield a non-BCD byte: 123 gives 0xC3.
     */
    public static byte encodeBcd(int val) {
        byte hi = (byte) (val / 10);
        byte lo = (byte) (val - hi * 10);
        return (byte) (((hi << 4) & 0xff) + lo);
    }

    /**
     * Reverses encodeBcd using only the low 8 bits, e.g. 0x47 becomes 47.
     */
    public static byte decodeBcd(int val) {
        byte lo = (byte) (val & 0xf);
        byte hi = (byte) (((val & 0xf0) >> 4) * 10);
        return (byte) (hi + lo);
    }

    /**
     * Copies length bytes starting at offset. A two-byte range of zeros returns a new {0, 0},
     * which has the same content as the copy would.
     */
    private static byte[] subBytes(byte[] arr, int offset, int length) {
        if (length == 2) {
            if (arr[offset] == (byte) 0 && arr[offset + 1] == (byte) 0)
                return new byte[]{0, 0};
        }
        byte[] ret = new byte[length];
        int i = offset;
        int j = 0;
        while (i < offset + length) {
            ret[j++] = arr[i++];
        }
        return ret;
    }

    /**
     * Returns 2 when both bytes are zero. Otherwise it parses the MFUtils.bytes2Hex text of the
     * two bytes as a decimal number and adds 2, and returns 0 if that text does not parse.
     */
    private static int parseLength(byte[] bytes, int offset) {
        if (bytes[offset] == (byte) 0 && bytes[offset + 1] == (byte) 0) {
            return 2;
        } else {
            byte[] lenBytes = new byte[]{bytes[offset], bytes[offset + 1]};
            int length = 0;
            try {
                length = Integer.parseInt(MFUtils.bytes2Hex(lenBytes, 2)) + 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return length;
        }

    }
}
