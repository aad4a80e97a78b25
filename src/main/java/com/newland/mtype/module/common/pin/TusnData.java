/*
 * Returned by K21Pininput.getTusnData. Its three String fields are final, so they never change
 * after construction.
 */
package com.newland.mtype.module.common.pin;

/**
 * The terminal's unique serial number for the payment network: its type, the serial number and
 * the MAC over it (null when the terminal holds no key for it).
 */
public class TusnData {
    private final String type;
    private final String tusn;
    private final String mac;

    public TusnData(String type, String tusn, String mac) {
        this.type = type;
        this.tusn = tusn;
        this.mac = mac;
    }
}
