/*
 * Returned by PinInput.encryptPIN. It holds the same pair that PinInputEvent carries on SUCCESS,
 * stored as the constructor received it.
 */
package com.newland.mtype.module.common.pin;

/**
 * An encrypted PIN block (and the DUKPT key serial number, if any).
 */
public class PinInputResult {
    private final byte[] encrypPin;
    private final byte[] ksn;

    public PinInputResult(byte[] encrypPin, byte[] ksn) {
        this.encrypPin = encrypPin;
        this.ksn = ksn;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public byte[] getKsn() {
        return ksn;
    }
}
