/*
 * Holds the response returned after a payment is posted: a transaction timestamp, a stop id, the
 * drop amount, a deposit slip number and a merchant transaction id. It only stores and returns
 * these values and prints them in one line.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String or a Double, both of which are
 * serializable. A field added with a type that is not serializable would make serialization of
 * this object fail at runtime.
 */
public class TataCapitalPostPaymentRespModel implements Serializable {
    /**
     * Kept as a raw String; nothing here parses it into a time.
     */
    private String transactionTimestamp;
    private String stopId;
    /**
     * Boxed Double that may be null.
     */
    private Double dropAmount;
    private String depositeSlipNumber;
    private String merchantTxnId;

    /**
     * Leaves all five fields null.
     */
    public TataCapitalPostPaymentRespModel() {
    }

    /**
     * Takes its values by position, and four of the five parameters are Strings. A swapped
     * argument still compiles and lands in the wrong field.
     */
    public TataCapitalPostPaymentRespModel(String transactionTimestamp, String stopId, Double dropAmount, String depositeSlipNumber, String merchantTxnId) {
        this.transactionTimestamp = transactionTimestamp;
        this.stopId = stopId;
        this.dropAmount = dropAmount;
        this.depositeSlipNumber = depositeSlipNumber;
        this.merchantTxnId = merchantTxnId;
    }

    public String getTransactionTimestamp() {
        return transactionTimestamp;
    }

    public void setTransactionTimestamp(String transactionTimestamp) {
        this.transactionTimestamp = transactionTimestamp;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getDepositeSlipNumber() {
        return depositeSlipNumber;
    }

    public void setDepositeSlipNumber(String depositeSlipNumber) {
        this.depositeSlipNumber = depositeSlipNumber;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    @Override
    public String toString() {
        return "TataCapitalPostPaymentRespModel{" +
                "transactionTimestamp='" + transactionTimestamp + '\'' +
                ", stopId='" + stopId + '\'' +
                ", dropAmount=" + dropAmount +
                ", depositeSlipNumber='" + depositeSlipNumber + '\'' +
                ", merchantTxnId='" + merchantTxnId + '\'' +
                '}';
    }
}
