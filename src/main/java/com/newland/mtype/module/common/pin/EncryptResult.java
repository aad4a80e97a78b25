/*
 * Returned by K21Pininput.encryptData. Unlike MacResult and PinInputResult, it holds the key
 * serial number as a String rather than as bytes.
 */
package com.newland.mtype.module.common.pin;

/**
 * Data encrypted by the PIN pad, with the DUKPT key serial number (empty when none).
 */
public class EncryptResult {
    private final byte[] data;
    private final String ksn;

    public EncryptResult(byte[] data, String ksn) {
        this.data = data;
        this.ksn = ksn;
    }

    public byte[] getData() {
        return data;
    }

    public String getKsn() {
        return ksn;
    }
}
