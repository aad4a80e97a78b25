/*
 * Mutable bean holding a card account's number, expiry and holder name. All three are plain
 * strings with no format checks, and each stays null until its setter runs.
 */
package com.dorvafen.model;

public class AccountInfo {
    private String cardNumber;
    private String expiry;
    private String holderName;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }
}
