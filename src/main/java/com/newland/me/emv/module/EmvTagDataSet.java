/*
 * Carries the values for one EMV tag-data request as plain fields, each paired with a tag number
 * by @EmvTagDefined. The fields have only getters and setters, with no checks, and any field never
 * set stays null, or 0 for the ints.
 */
package com.newland.me.emv.module;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

public class EmvTagDataSet extends AbstractEmvPackage {

    @EmvTagDefined(tag = 0x9f02)
    private String amount;
    /**
     * 156 is decimal, the same number as 0x9C.
     */
    @EmvTagDefined(tag = 156)
    private int transType;
    @EmvTagDefined(tag = 0xdf7c)
    private int transFlags;
    @EmvTagDefined(tag = 0xdf35)
    private byte[] cardData;
    @EmvTagDefined(tag = 0x9f66)
    private byte[] kernelData;

    public String getAmount() {
        return amount;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through here.
     */
    public void setCardData(byte[] cardData) {
        this.cardData = cardData;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransFlags(int transFlags) {
        this.transFlags = transFlags;
    }

    public void setKernelData(byte[] kernelData) {
        this.kernelData = kernelData;
    }

    public byte[] getCardData() {
        return cardData;
    }

    public int getTransFlags() {
        return transFlags;
    }

    public byte[] getKernelData() {
        return kernelData;
    }

}
