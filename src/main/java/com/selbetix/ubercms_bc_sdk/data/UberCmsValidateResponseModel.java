/*
 * A plain mutable holder for the values returned when an otp is validated: transaction and
 * reference ids, a name, a mobile number, an amount and a flag. It can be built whole through the
 * six-argument constructor, or built empty and filled through setters. No method checks or changes
 * a value on the way in or out, so any field may be null.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class UberCmsValidateResponseModel {
    private String fingPayTransactionId;
    private String name;
    /**
     * A boxed Double, so a missing amount stays null rather than 0.0. Unboxing it into a double
     * while it is null throws NullPointerException.
     */
    private Double dropAmount;
    private String referenceId;
    /**
     * An Integer rather than a boolean, so it can be null. This class gives no meaning to any
     * particular value.
     */
    private Integer showDenominationsFlag;
    private String mobileNumber;

    /**
     * Four of the six parameters are Strings, so swapping two of them, such as name and
     * referenceId, compiles without warning and only shows up in the data.
     */
    public UberCmsValidateResponseModel(String fingPayTransactionId, String name, Double dropAmount, String referenceId, Integer showDenominationsFlag, String mobileNumber) {
        this.fingPayTransactionId = fingPayTransactionId;
        this.name = name;
        this.dropAmount = dropAmount;
        this.referenceId = referenceId;
        this.showDenominationsFlag = showDenominationsFlag;
        this.mobileNumber = mobileNumber;
    }

    /**
     * Leaves every field null until its setter runs.
     */
    public UberCmsValidateResponseModel() {
    }

    public String getFingPayTransactionId() {
        return fingPayTransactionId;
    }

    public void setFingPayTransactionId(String fingPayTransactionId) {
        this.fingPayTransactionId = fingPayTransactionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Integer getShowDenominationsFlag() {
        return showDenominationsFlag;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setShowDenominationsFlag(Integer showDenominationsFlag) {
        this.showDenominationsFlag = showDenominationsFlag;
    }

    @Override
    public String toString() {
        // Unlike the string fields, dropAmount and showDenominationsFlag print without quotes, for
        // example dropAmount=150.0, showDenominationsFlag=1. A null in either prints as null.
        return "UberCmsValidateResponseModel{" +
                "fingPayTransactionId='" + fingPayTransactionId + '\'' +
                ", name='" + name + '\'' +
                ", dropAmount=" + dropAmount +
                ", referenceId='" + referenceId + '\'' +
                ", showDenominationsFlag=" + showDenominationsFlag +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }
}
