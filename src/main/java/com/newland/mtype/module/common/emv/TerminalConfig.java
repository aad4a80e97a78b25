/*
 * Terminal type, capabilities, country code and currency code, filled by setters and passed to
 * EmvModule.setTrmnlParams; with no getters, they are read only through the tagged fields.
 */
package com.newland.mtype.module.common.emv;

/**
 * The terminal's EMV parameters.
 */
public class TerminalConfig extends AbstractEmvPackage {
    /**
     * Boxed, so an unset type stays null rather than 0.
     */
    @EmvTagDefined(tag = 0x9f35)
    private Integer terminalType;
    @EmvTagDefined(tag = 0x9f33)
    private byte[] terminalCapabilities;
    /**
     * The codes are Strings, while the capabilities stay raw bytes.
     */
    @EmvTagDefined(tag = 0x9f1a)
    private String terminalCountryCode;
    @EmvTagDefined(tag = 0x5f2a)
    private String transactionCurrencyCode;

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerminalCapabilities(byte[] terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public void setTerminalCountryCode(String terminalCountryCode) {
        this.terminalCountryCode = terminalCountryCode;
    }

    public void setTransactionCurrencyCode(String transactionCurrencyCode) {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }
}
