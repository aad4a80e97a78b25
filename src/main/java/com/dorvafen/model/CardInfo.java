/*
 * Mutable bean for one card read. The string fields default to null and cardType to 0, so an unset
 * type reads the same as the first type code in the class comment. Nothing checks that the fields
 * agree with each other.
 */
package com.dorvafen.model;

/**
 * A card read by IPosManager.readCard: type (0 magnetic, 1 IC, 2 contactless), tracks, EMV data, PIN block and the terminal's TUSN data.
 */
public class CardInfo {
    /**
     * Stored as given; this class does not mask it.
     */
    private String pan;
    private int cardType;
    private String track1;
    private String track2;
    private String track3;
    /**
     * A string with no enforced date format.
     */
    private String expiryDate;
    /**
     * Holds whatever the setter receives; this class neither builds nor checks it.
     */
    private String pinBlock;
    /**
     * Kept apart from pan, like CardData's panSequenceNumber.
     */
    private String panSerialNumber;
    /**
     * EMV data carried as a string, not as parsed tags.
     */
    private String icData;
    /**
     * tusn, snData, random and dataType travel together as plain strings; this class attaches no
     * rules to them.
     */
    private String tusn;
    private String snData;
    private String random;
    private String dataType;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public String getPanSerialNumber() {
        return panSerialNumber;
    }

    public void setPanSerialNumber(String panSerialNumber) {
        this.panSerialNumber = panSerialNumber;
    }

    public String getIcData() {
        return icData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public String getTusn() {
        return tusn;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    public String getSnData() {
        return snData;
    }

    public void setSnData(String snData) {
        this.snData = snData;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
