/*
 * Mutable bean pairing an amount held as a long, which defaults to 0, with authCode as a string.
 */
package com.dorvafen.model;

public class TransactionDetail {
    private long amount;
    private String authCode;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
