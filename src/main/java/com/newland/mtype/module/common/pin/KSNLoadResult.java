/*
 * Returned by PinInput.loadIPEK for a key of either KSNKeyType.
 */
package com.newland.mtype.module.common.pin;

/**
 * Outcome of loading a DUKPT initial key.
 */
public enum KSNLoadResult {
    SUCCESS, FAILED
}
