/*
 * Names the key kind for PinInput.checkKeyIsExist, which answers with CheckKeyResult. The DES and
 * SM4 values run in parallel.
 */
package com.newland.mtype.module.common.pin;

/**
 * Kinds of key the PIN pad holds (the order of the reader's codes 00..04, 10..14).
 */
public enum KeyType {
    TRANSPORT_KEY, MAIN_KEY, PIN_KEY, MAC_KEY, DATA_KEY, SM4_TRANSPORT_KEY, SM4_MAIN_KEY, SM4_PIN_KEY, SM4_MAC_KEY, SM4_DATA_KEY
}
