/*
 * Plain mutable holder for one card read, filled through setters and read back through getters.
 * Every field is a string that stays null until it is set. Nothing here checks format or length,
 * or that the fields agree with each other.
 */
package com.dorvafen.device;

/**
 * A card read by the reader: PAN, tracks, EMV TLV data (hex) and PIN block (hex).
 */
public class CardData {
    private String pan;
    private String panSequenceNumber;
    /**
     * Track data is kept exactly as set; this class neither masks nor trims it.
     */
    private String track1;
    private String track2;
    private String track3;
    /**
     * Stored as hex text, so whoever reads it must convert it to bytes.
     */
    private String tlvData;
    private String pinBlock;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getPanSequenceNumber() {
        return panSequenceNumber;
    }

    public void setPanSequenceNumber(String panSequenceNumber) {
        this.panSequenceNumber = panSequenceNumber;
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

    public String getTlvData() {
        return tlvData;
    }

    public void setTlvData(String tlvData) {
        this.tlvData = tlvData;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }
}
