/*
 * Built one of two ways. The one-argument constructor records only an outcome and leaves every
 * data field null. The full constructor always sets the outcome to SUCCESS and stores all ten
 * values as given. Callers should check getRsltType before reading data, since an outcome-only
 * result carries nothing else. There are no setters, so fields never change after construction,
 * though the returned arrays are the very ones passed in.
 */
package com.newland.mtype.module.common.swiper;

/**
 * A swiped card as read: the tracks (plain or encrypted), key serial number, extra data, card
 * number, expiry, and for encrypted reads the random number and MAC over the tracks.
 */
public class SwipResult {
    /**
     * The only final field, because both constructors set it.
     */
    private final SwipResultType rsltType;
    private byte[] firstTrackData;
    private byte[] secondTrackData;
    private byte[] thirdTrackData;
    private byte[] ksn;
    private byte[] extInfo;
    private String serviceCode;
    private Account account;
    private String validDate;
    private byte[] trackRandom;
    private byte[] trackMac;

    public SwipResult(SwipResultType rsltType) {
        this.rsltType = rsltType;
    }

    public SwipResult(byte[] firstTrackData, byte[] secondTrackData, byte[] thirdTrackData, byte[] ksn,
                      byte[] extInfo, String serviceCode, Account account, String validDate, byte[] trackRandom,
                      byte[] trackMac) {
        // Supplying data implies success; reporting any other outcome needs the one-argument
        // constructor.
        this.rsltType = SwipResultType.SUCCESS;
        this.firstTrackData = firstTrackData;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
        this.ksn = ksn;
        this.extInfo = extInfo;
        this.serviceCode = serviceCode;
        this.account = account;
        this.validDate = validDate;
        this.trackRandom = trackRandom;
        this.trackMac = trackMac;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    public byte[] getFirstTrackData() {
        return firstTrackData;
    }

    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getExtInfo() {
        return extInfo;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public Account getAccount() {
        return account;
    }

    public String getValidDate() {
        return validDate;
    }

    public byte[] getTrackRandom() {
        return trackRandom;
    }

    public byte[] getTrackMac() {
        return trackMac;
    }
}
