/*
 * Holds the values used to start a payment: a transaction id, the login id, a mobile number, the
 * drop amount, an OTP and a merchant id. It only stores and returns them and prints them in one
 * line. It implements Serializable, and all of its fields are String, Double or Integer, which are
 * serializable too.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class TataInitPaymentReqModel implements Serializable {
    private String fingpayTxnId;
    private String bcLoginId;
    private String mobileNumber;
    /**
     * Boxed Double that may be null; no range or sign check is made here.
     */
    private Double dropAmount;
    /**
     * Stored as a plain String and included in full by toString.
     */
    private String otp;
    /**
     * Boxed Integer, so it may be null, and unboxing a null value throws NullPointerException.
     */
    private Integer corporateSuperMerchantId;

    public TataInitPaymentReqModel() {
    }

    /**
     * Takes its values by position. The first three parameters and otp are all Strings, so
     * swapping any of them still compiles but stores the values in the wrong fields.
     */
    public TataInitPaymentReqModel(String fingpayTxnId, String bcLoginId, String mobileNumber, Double dropAmount, String otp, Integer corporateSuperMerchantId) {
        this.fingpayTxnId = fingpayTxnId;
        this.bcLoginId = bcLoginId;
        this.mobileNumber = mobileNumber;
        this.dropAmount = dropAmount;
        this.otp = otp;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getFingpayTxnId() {
        return fingpayTxnId;
    }

    public void setFingpayTxnId(String fingpayTxnId) {
        this.fingpayTxnId = fingpayTxnId;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    @Override
    public String toString() {
        // Prints each value as held, with Strings in single quotes and the OTP among them.
        return "TataInitPaymentReqModel{" +
                "fingpayTxnId='" + fingpayTxnId + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", dropAmount=" + dropAmount +
                ", otp='" + otp + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                '}';
    }
}
