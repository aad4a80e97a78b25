/*
 * Holds a response built around a QR request: a denominations string, a stop id, a client name, a
 * total amount, a transaction id, a numeric status id and a code. It stores and returns values
 * only and prints them in one line, and it implements Serializable.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class TataCapitalQrResponseModel implements Serializable {
    /**
     * A single String; nothing here splits it or checks it against totalAmount.
     */
    private String denominations;
    private String stopId;
    private String clientName;
    /**
     * Boxed Double, so it may be null, unlike statusId.
     */
    private Double totalAmount;
    private String fingpayTxnId;
    /**
     * A primitive int, so it is 0 when not set and can never be null. An unset status cannot be
     * told apart from a real 0.
     */
    private int statusId;
    private String code;

    /**
     * Leaves every String and totalAmount null, and statusId at 0.
     */
    public TataCapitalQrResponseModel() {
    }

    /**
     * The arguments are positional. statusId is the only int, so it cannot be swapped with a
     * String without a compile error, but the five String parameters can be swapped silently.
     */
    public TataCapitalQrResponseModel(String denominations, String stopId, String clientName, Double totalAmount, String fingpayTxnId, int statusId, String code) {
        this.denominations = denominations;
        this.stopId = stopId;
        this.clientName = clientName;
        this.totalAmount = totalAmount;
        this.fingpayTxnId = fingpayTxnId;
        this.statusId = statusId;
        this.code = code;
    }

    public String getDenominations() {
        return denominations;
    }

    public void setDenominations(String denominations) {
        this.denominations = denominations;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFingpayTxnId() {
        return fingpayTxnId;
    }

    public void setFingpayTxnId(String fingpayTxnId) {
        this.fingpayTxnId = fingpayTxnId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "TataCapitalQrResponseModel{" +
                "denominations='" + denominations + '\'' +
                ", stopId='" + stopId + '\'' +
                ", clientName='" + clientName + '\'' +
                ", totalAmount=" + totalAmount +
                ", fingpayTxnId='" + fingpayTxnId + '\'' +
                ", statusId=" + statusId +
                ", code='" + code + '\'' +
                '}';
    }
}
