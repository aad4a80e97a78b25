/*
 * Types the key for loadWorkingKey and K21Pininput.deleteWorkingKey; each value has an SM4 twin.
 */
package com.newland.mtype.module.common.pin;

/**
 * Working keys (the order of the reader's codes 01..03, 11..13).
 */
public enum WorkingKeyType {
    PININPUT, MAC, DATAENCRYPT, PININPUT_SM4, MAC_SM4, DATAENCRYPT_SM4
}
