/*
 * Encodes through java.util.Base64.
 */
package org.kobjects.base64;

/**
 * Stand-in for the kobjects Base64 encoder (shipped inside ksoap2, which no registry here serves):
 * the one member garteto.CryptoUtils calls, standard Base64 with no line breaks.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
