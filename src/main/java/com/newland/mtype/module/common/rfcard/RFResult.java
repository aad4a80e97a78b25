/*
 * Read-only holder filled by one of two constructors. One records serial, ATQA and ATS without a
 * card kind; the other records kind, serial and ATQA without ATS, so the omitted field reads as
 * null.
 */
package com.newland.mtype.module.common.rfcard;

/**
 * A contactless card found or powered on: its kind, serial number, ATQA and ATS.
 */
public class RFResult {
    private RFCardType cardType;
    /**
     * Arrays are stored and returned without copying, so callers share them.
     */
    private byte[] serial;
    private byte[] atqa;
    private byte[] ats;

    public RFResult(byte[] serial, byte[] atqa, byte[] ats) {
        this.serial = serial;
        this.atqa = atqa;
        this.ats = ats;
    }

    public RFResult(RFCardType cardType, byte[] serial, byte[] atqa) {
        this.cardType = cardType;
        this.serial = serial;
        this.atqa = atqa;
    }

    public RFCardType getCardType() {
        return cardType;
    }

    public byte[] getCardSerialNo() {
        return serial;
    }

    public byte[] getATQA() {
        return atqa;
    }

    public byte[] getATS() {
        return ats;
    }
}
