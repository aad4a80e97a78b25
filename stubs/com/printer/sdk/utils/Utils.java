// Stand-in for com.printer.sdk.utils.Utils of the printer SDK (not served by any registry).
package com.printer.sdk.utils;

public class Utils {
    /** The first length bytes as upper-case hex pairs separated by spaces. */
    public static String bytesToHexString(byte[] data, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
