/*
 * Holds the outcome code and reply bytes of extKeyboardUnvTransmission exactly as given.
 */
package com.newland.mtype.module.common.externalPin;

/**
 * Result of a transparent transmission to the external PIN pad: its outcome and the pad's data.
 */
public class ExtTransResult {
    private final TransResultCode resultCode;
    private final byte[] data;

    public ExtTransResult(TransResultCode resultCode, byte[] data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public TransResultCode getResultCode() {
        return resultCode;
    }

    public byte[] getData() {
        // Returns the stored array itself, not a copy.
        return data;
    }
}
