/*
 * Mutable bean of receipt header fields. Date and time are separate strings, so callers must keep
 * them consistent, and no field is parsed or checked.
 */
package com.dorvafen.model;

public class ReceiptInfo {
    /**
     * A string, so a terminal number keeps any leading zeros.
     */
    private String terminalNo;
    private String merchantName;
    private String time;
    /**
     * Likewise a string, so a receipt number keeps any leading zeros.
     */
    private String receiptNo;
    private String date;

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
