/*
 * Each call gets its own MessageDigest, so the method keeps no state between calls and always
 * returns a new 32-byte digest.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-256 digest that goes with each encrypted request (the "hash" header), taken over the
 * plain request bytes.
 */
public class HashGenerator {

    public byte[] generateSha256Hash(byte[] message) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return digest.digest(message);
    }
}
