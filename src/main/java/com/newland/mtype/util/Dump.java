/*
 * Wraps ISOUtils.hexString but prints the word null for a null array.
 */
package com.newland.mtype.util;

/**
 * Hex dump of a byte array for the SDK's logs.
 */
public class Dump {
    public static String getHexDump(byte[] b) {
        return b == null ? "null" : ISOUtils.hexString(b);
    }
}
