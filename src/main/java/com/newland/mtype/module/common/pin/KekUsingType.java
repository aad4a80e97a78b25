/*
 * First argument of loadMainKey in both PinInput and K21Pininput.
 */
package com.newland.mtype.module.common.pin;

/**
 * How a main key arrives: encrypted under the transport key, under another main key, or plain.
 */
public enum KekUsingType {
    ENCRYPT_TMK, MAIN_KEY, PLAIN_KEY, PLAIN_KEY_SM4
}
