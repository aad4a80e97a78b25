/*
 * Nested in Transaction to carry the transaction's source value.
 */
package com.pnsol.sdk.vo.request;

/** Where a transaction comes from (the app or channel that started it). */
public class Source {
    private String txnSource;

    public void setTxnSource(String txnSource) {
        this.txnSource = txnSource;
    }
}
