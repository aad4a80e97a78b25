/*
 * Returned by calcMac in both PinInput and K21Pininput. Both fields are the arrays passed to the
 * constructor, stored without copying.
 */
package com.newland.mtype.module.common.pin;

/**
 * A MAC the PIN pad computed (and the DUKPT key serial number it used, if any).
 */
public class MacResult {
    private final byte[] mac;
    private final byte[] ksn;

    public MacResult(byte[] mac, byte[] ksn) {
        this.mac = mac;
        this.ksn = ksn;
    }

    public byte[] getMac() {
        return mac;
    }

    public byte[] getKsn() {
        return ksn;
    }
}
