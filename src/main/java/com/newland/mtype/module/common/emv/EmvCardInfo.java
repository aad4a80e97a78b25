/*
 * Holds the card number, sequence number, track 2 and expiry under their EMV tags. No setter or
 * constructor here assigns them, so they stay null unless set reflectively.
 */
package com.newland.mtype.module.common.emv;

/**
 * The card's data read during an EMV transaction.
 */
public class EmvCardInfo extends AbstractEmvPackage {
    @EmvTagDefined(tag = 0x5a)
    private String cardNo;
    @EmvTagDefined(tag = 0x5f34)
    private String cardSequenceNumber;
    @EmvTagDefined(tag = 0x57)
    private String track2;
    @EmvTagDefined(tag = 0x5f24)
    private String expiryDate;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public String getTrack2() {
        return track2;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
