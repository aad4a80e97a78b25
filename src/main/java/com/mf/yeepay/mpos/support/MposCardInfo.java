/*
 * Collects what a card read yields: encrypted PIN bytes, an IC-card flag, three magnetic-track
 * byte arrays, IC fields kept under their short names, the tag 55 bytes, the account, the card
 * sequence number and the expiry date. Each getter returns the stored reference and each setter
 * stores its argument as given, so arrays are shared with the caller, not copied.
 */
package com.mf.yeepay.mpos.support;

/**
 * Mpos卡信息类
 */
public class MposCardInfo {
    private byte[] encrypPin;
    /**
     * Defaults to false. Bean-style accessors name this property ICCard, so the setter is
     * setICCard and the getter is isICCard.
     */
    private boolean isICCard;
    /**
     * Raw bytes for magnetic tracks one to three; each stays null until it is set.
     */
    private byte[] track1Data;
    private byte[] track2Data;
    private byte[] track3Data;
    /**
     * These byte-array IC fields stay null until set, while icAPPNM and icAPPLAB hold text
     * instead.
     */
    private byte[] icTC;
    private byte[] icTSI;
    private byte[] icTVR;
    private byte[] icATC;
    private byte[] icAID;
    private String icAPPNM;
    private String icAPPLAB;
    /**
     * Tag 55 bytes are stored whole, with no parsing of their contents.
     */
    private byte[] icTag55Data;
    /**
     * The account, sequence number and expiry date are held as strings, with no format checks.
     */
    private String account;
    private String icCardSeqNumber;
    private String icCardExpDate;

    public byte[] getTrack1Data() {
        return track1Data;
    }

    public void setTrack1Data(byte[] track1Data) {
        this.track1Data = track1Data;
    }

    public byte[] getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(byte[] track2Data) {
        this.track2Data = track2Data;
    }

    public byte[] getTrack3Data() {
        return track3Data;
    }

    public void setTrack3Data(byte[] track3Data) {
        this.track3Data = track3Data;
    }

    public boolean isICCard() {
        return isICCard;
    }

    public void setICCard(boolean ICCard) {
        isICCard = ICCard;
    }

    public byte[] getIcTC() {
        return icTC;
    }

    public void setIcTC(byte[] icTC) {
        this.icTC = icTC;
    }

    public byte[] getIcATC() {
        return icATC;
    }

    public void setIcATC(byte[] icATC) {
        this.icATC = icATC;
    }

    public byte[] getIcTVR() {
        return icTVR;
    }

    public void setIcTVR(byte[] icTVR) {
        this.icTVR = icTVR;
    }

    public byte[] getIcAID() {
        return icAID;
    }

    public void setIcAID(byte[] icAID) {
        this.icAID = icAID;
    }

    public byte[] getIcTSI() {
        return icTSI;
    }

    public void setIcTSI(byte[] icTSI) {
        this.icTSI = icTSI;
    }

    public String getIcAPPLAB() {
        return icAPPLAB;
    }

    public void setIcAPPLAB(String icAPPLAB) {
        this.icAPPLAB = icAPPLAB;
    }

    public String getIcAPPNM() {
        return icAPPNM;
    }

    public void setIcAPPNM(String icAPPNM) {
        this.icAPPNM = icAPPNM;
    }

    public byte[] getIcTag55Data() {
        return icTag55Data;
    }

    public void setIcTag55Data(byte[] icTag55Data) {
        this.icTag55Data = icTag55Data;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIcCardSeqNumber() {
        return icCardSeqNumber;
    }

    public void setIcCardSeqNumber(String icCardSeqNumber) {
        this.icCardSeqNumber = icCardSeqNumber;
    }

    public String getIcCardExpDate() {
        return icCardExpDate;
    }

    public void setIcCardExpDate(String icCardExpDate) {
        this.icCardExpDate = icCardExpDate;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public void setEncrypPin(byte[] encrypPin) {
        this.encrypPin = encrypPin;
    }
}
