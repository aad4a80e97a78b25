/*
 * Returned by PinInput.loadPublicKey, which reports a bad signature apart from other failures.
 */
package com.newland.mtype.module.common.pin;

/**
 * Outcome of loading a public key.
 */
public enum LoadPKResultCode {
    SUCCESS, SIGNATURE_ERROR, FAILED
}
