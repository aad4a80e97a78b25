/*
 * Snapshot of a transaction. Each field sits under its EmvTagDefined tag and is exposed only
 * through a getter, with no setters, so values arrive through the tag machinery of
 * AbstractEmvPackage. Text-like values such as the card number, AID and response code are Strings;
 * cryptogram, counter and verification data stay raw byte arrays.
 */
package com.newland.mtype.module.common.emv;

/**
 * The state of an EMV transaction as the reader reports it, tag by tag.
 */
public class EmvTransInfo extends AbstractEmvPackage {
    /** The reader's result of the step it ran. */
    @EmvTagDefined(tag = 0xdf75)
    private Integer executeRslt;
    /**
     * Same tag 0x5a as EmvCardInfo.cardNo, so both classes read the card number from one tag.
     */
    @EmvTagDefined(tag = 0x5a)
    private String cardNo;
    @EmvTagDefined(tag = 0x5f34)
    private String cardSequenceNumber;
    @EmvTagDefined(tag = 0x57)
    private String track2;
    /**
     * Tag 0x5f24, which EmvCardInfo calls expiryDate.
     */
    @EmvTagDefined(tag = 0x5f24)
    private String appExpirationDate;
    @EmvTagDefined(tag = 0x4f)
    private String aid;
    @EmvTagDefined(tag = 0x50)
    private String appLabel;
    @EmvTagDefined(tag = 0x9f02)
    private String amountAuthorisedNumeric;
    /**
     * Byte-array values are handed out unchanged: each getter returns the stored array, not a
     * copy.
     */
    @EmvTagDefined(tag = 0x9f26)
    private byte[] appCryptogram;
    @EmvTagDefined(tag = 0x9f27)
    private byte[] cryptogramInformationData;
    @EmvTagDefined(tag = 0x9f36)
    private byte[] appTransactionCounter;
    @EmvTagDefined(tag = 0x9f37)
    private byte[] unpredictableNumber;
    @EmvTagDefined(tag = 0x9f10)
    private byte[] issuerApplicationData;
    @EmvTagDefined(tag = 0x95)
    private byte[] terminalVerificationResults;
    @EmvTagDefined(tag = 0x9f34)
    private byte[] cvmRslt;
    /**
     * SecondIssuanceRequest uses the same tag 0x8a, so the host's response code and the reported
     * one share a tag.
     */
    @EmvTagDefined(tag = 0x8a)
    private String authorisationResponseCode;
    /** Offline spending amount available, read from the card only in EC mode. */
    @EmvTagDefined(tag = 0x9f5d)
    private byte[] availableOfflineSpendingAmount;

    /**
     * Boxed, so it is null until set; check for null before unboxing or comparing.
     */
    public Integer getExecuteRslt() {
        return executeRslt;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public String getTrack2() {
        return track2;
    }

    public String getAppExpirationDate() {
        return appExpirationDate;
    }

    public String getAid() {
        return aid;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getAmountAuthorisedNumeric() {
        return amountAuthorisedNumeric;
    }

    public byte[] getAppCryptogram() {
        return appCryptogram;
    }

    public byte[] getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public byte[] getAppTransactionCounter() {
        return appTransactionCounter;
    }

    public byte[] getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public byte[] getIssuerApplicationData() {
        return issuerApplicationData;
    }

    public byte[] getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    public byte[] getCvmRslt() {
        return cvmRslt;
    }

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }

    public byte[] getAvailableOfflineSpendingAmount() {
        return availableOfflineSpendingAmount;
    }
}
