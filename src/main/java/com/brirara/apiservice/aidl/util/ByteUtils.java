/*
 * Byte helpers for the pinpad parcelables: split an int into four bytes, and join arrays end to
 * end.
 */
package com.brirara.apiservice.aidl.util;

public class ByteUtils {

    /**
     * Little-endian split, as the pinpad parcelables lay out their ints: 0x12345678 gives 78 56 34 12.
     */
    public static byte[] getBytes(int data) {
        return new byte[] { (byte) (data & 0xFF), (byte) ((data >> 8) & 0xFF),
                            (byte) ((data >> 16) & 0xFF), (byte) ((data >> 24) & 0xFF) };
    }

    /**
     * Sums the lengths, then copies each array after the previous one. For example, {1,2} and {3}
     * give {1,2,3}. No arguments give an empty array, and a null element throws
     * NullPointerException.
     */
    public static byte[] concat(byte[]... arrays) {
        int len = 0;
        for (byte[] bytes : arrays) {
            len += bytes.length;
        }
        byte[] container = new byte[len];
        int index = 0;
        for (byte[] bytes : arrays) {
            System.arraycopy(bytes, 0, container, index, bytes.length);
            index += bytes.length;
        }
        return container;
    }
}
