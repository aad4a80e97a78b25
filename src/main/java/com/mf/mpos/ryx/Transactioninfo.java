/*
 * Holds the transaction type and maximum PIN length for one transaction as two mutable fields with
 * no validation; the type stays null until it is set.
 */
package com.mf.mpos.ryx;

import com.mf.mpos.pub.CommEnum;

public class Transactioninfo {
    private CommEnum.TRANSTYPE transType;
    /**
     * The default of 6 applies only to the no-argument constructor; the two-argument constructor
     * overwrites it.
     */
    private byte pinMaxLen = 6;

    public Transactioninfo() {
    }

    public Transactioninfo(CommEnum.TRANSTYPE transType, byte pinMaxLen) {
        this.transType = transType;
        this.pinMaxLen = pinMaxLen;
    }

    public CommEnum.TRANSTYPE getTransType() {
        return transType;
    }

    public void setTransType(CommEnum.TRANSTYPE transType) {
        this.transType = transType;
    }

    public byte getPinMaxLen() {
        return pinMaxLen;
    }

    public void setPinMaxLen(byte pinMaxLen) {
        this.pinMaxLen = pinMaxLen;
    }
}
