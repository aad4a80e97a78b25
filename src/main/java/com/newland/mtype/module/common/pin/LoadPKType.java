/*
 * First argument of PinInput.loadPublicKey, choosing the loaded key's role.
 */
package com.newland.mtype.module.common.pin;

/**
 * What a loaded public key is for.
 */
public enum LoadPKType {
    ENCRYPT_KEY, VERIFY_KEY
}
