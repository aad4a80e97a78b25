/*
 * Carries the host's response code, issuer authentication data and authorisation code under their
 * EMV tags, for EmvTransController.secondIssuance.
 */
package com.newland.mtype.module.common.emv;

/**
 * The host's answer to an online request, handed back to the card.
 */
public class SecondIssuanceRequest extends AbstractEmvPackage {
    /**
     * Shares tag 0x8a with EmvTransInfo's response code, and is the only field here with a getter.
     */
    @EmvTagDefined(tag = 0x8a)
    private String authorisationResponseCode;
    @EmvTagDefined(tag = 0x91)
    private byte[] issuerAuthenticationData;
    @EmvTagDefined(tag = 0x89)
    private String authorisationCode;

    public void setAuthorisationResponseCode(String authorisationResponseCode) {
        this.authorisationResponseCode = authorisationResponseCode;
    }

    public void setIssuerAuthenticationData(byte[] issuerAuthenticationData) {
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public void setAuthorisationCode(String authorisationCode) {
        this.authorisationCode = authorisationCode;
    }

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }
}
