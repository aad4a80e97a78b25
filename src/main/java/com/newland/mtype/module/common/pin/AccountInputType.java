/*
 * Passed with the pan to PinInput.encryptPIN and to the standard PIN entries.
 */
package com.newland.mtype.module.common.pin;

/**
 * How the card number enters the PIN block: not at all, as digits, or as a hash.
 */
public enum AccountInputType {
    UNUSE_ACCOUNT, USE_ACCOUNT, USE_ACCT_HASH
}
