/*
 * Passed beside a WorkingKey to the MAC, PIN-block and PIN-entry calls.
 */
package com.newland.mtype.module.common.pin;

/**
 * Key scheme of the PIN pad (the order of the reader's codes 00..05, 07).
 */
public enum KeyManageType {
    MKSK, FIXED, DUKPT, MKSK_TR31, AES, DUKPT_AES, SM4
}
