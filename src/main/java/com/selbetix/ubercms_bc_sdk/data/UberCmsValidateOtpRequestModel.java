/*
 * A plain mutable holder for the four string values sent to validate an otp: referenceId,
 * fingpayTransactionId, bcLoginId and the otp itself. Callers either pass all four to the
 * constructor or build an empty instance and fill it through setters. Nothing checks the values,
 * so any of them may be null or empty.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class UberCmsValidateOtpRequestModel {
    private String referenceId ;
    private String fingpayTransactionId;
    private String bcLoginId;
    private String otp;

    public UberCmsValidateOtpRequestModel() {
    }

    /**
     * All four parameters are Strings, so swapping two of them still compiles.
     */
    public UberCmsValidateOtpRequestModel(String referenceId, String fingpayTransactionId, String bcLoginId, String otp) {
        this.referenceId = referenceId;
        this.fingpayTransactionId = fingpayTransactionId;
        this.bcLoginId = bcLoginId;
        this.otp = otp;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    @Override
    public String toString() {
        // Prints every field between single quotes, the otp included. A null field prints as the
        // text null, for example otp='null'.
        return "UberCmsValidateOtpRequestModel{" +
                "referenceId='" + referenceId + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", otp='" + otp + '\'' +
                '}';
    }
}
