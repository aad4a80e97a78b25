/*
 * Request bean passed to IPosManager.readCard.
 */
package com.dorvafen.model;

/**
 * transType 0 sale, 1 card number; amount in cents; timeout in seconds.
 */
public class ReadCardRequest {
    private int transType;
    /**
     * Defaults to 0 when not set.
     */
    private int timeout;
    /**
     * Held as a string, so 12.34 in cents is passed as "1234" and no floating-point rounding can
     * occur.
     */
    private String amount;
    /**
     * False unless set. It is read through getAllowFallback rather than an is-prefixed getter.
     */
    private boolean allowFallback;

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean getAllowFallback() {
        return allowFallback;
    }

    public void setAllowFallback(boolean allowFallback) {
        this.allowFallback = allowFallback;
    }
}
