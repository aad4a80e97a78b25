/*
 * A write-only base of card transactions, also extended by FallbackTransaction. It holds the user,
 * the merchant and a nested Source, each set separately.
 */
package com.pnsol.sdk.vo.request;

/** A card transaction as the server takes it: who makes it, for which merchant, from where. */
public class Transaction {
    private String userId;
    private String merchantId;
    private Source source;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSource(Source source) {
        this.source = source;
    }
}
