/*
 * Carried inside SwipResult. Either field may be null, since the constructor stores whatever it is
 * given without checks.
 */
package com.newland.mtype.module.common.swiper;

/**
 * The card number read from a card (and its hash, where the reader gives only that).
 */
public class Account {
    private final String acctNo;
    private final String acctHashId;

    public Account(String acctNo, String acctHashId) {
        this.acctNo = acctNo;
        this.acctHashId = acctHashId;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public String getAcctHashId() {
        return acctHashId;
    }
}
