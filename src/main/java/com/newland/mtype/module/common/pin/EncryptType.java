/*
 * Used instead of EncryptAlgorithm in the other PinInput encrypt and decrypt overloads.
 */
package com.newland.mtype.module.common.pin;

/**
 * Direction and chaining of a data encryption with a working key.
 */
public enum EncryptType {
    ENCRYPT_ECB, ENCRYPT_CBC, DECRYPT_ECB, DECRYPT_CBC
}
