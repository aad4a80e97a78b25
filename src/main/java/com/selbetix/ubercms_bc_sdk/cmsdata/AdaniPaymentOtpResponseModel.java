/*
 * Holds the result of an OTP payment step: the ids, amount, depositor details and remarks, with no
 * OTP or coordinates. It is built with the no-argument constructor plus setters or with the
 * all-field constructor, and each getter returns the stored value unchanged, or null if it was
 * never set.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class AdaniPaymentOtpResponseModel {

    private Integer fpPkId;
    /**
     * Integer here, whereas the OTP request model holds merchantId as a String, so moving a value
     * between the two needs an explicit conversion such as Integer.valueOf.
     */
    private Integer merchantId;
    private String amount;
    private String depositorMobileNumber;
    private String requestRemarks;
    private String depositorName;
    private Integer billDetailsfpPkId;

    public AdaniPaymentOtpResponseModel() {
    }

    /**
     * Arguments are positional: fpPkId and merchantId are both Integer, so passing them in swapped
     * order compiles and stores each in the other's field.
     */
    public AdaniPaymentOtpResponseModel(Integer fpPkId, Integer merchantId, String amount, String depositorMobileNumber, String requestRemarks, String depositorName, Integer billDetailsfpPkId) {
        this.fpPkId = fpPkId;
        this.merchantId = merchantId;
        this.amount = amount;
        this.depositorMobileNumber = depositorMobileNumber;
        this.requestRemarks = requestRemarks;
        this.depositorName = depositorName;
        this.billDetailsfpPkId = billDetailsfpPkId;
    }

    public Integer getFpPkId() {
        return fpPkId;
    }

    public void setFpPkId(Integer fpPkId) {
        this.fpPkId = fpPkId;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDepositorMobileNumber() {
        return depositorMobileNumber;
    }

    public void setDepositorMobileNumber(String depositorMobileNumber) {
        this.depositorMobileNumber = depositorMobileNumber;
    }

    public String getRequestRemarks() {
        return requestRemarks;
    }

    public void setRequestRemarks(String requestRemarks) {
        this.requestRemarks = requestRemarks;
    }

    public String getDepositorName() {
        return depositorName;
    }

    public void setDepositorName(String depositorName) {
        this.depositorName = depositorName;
    }

    public Integer getBillDetailsfpPkId() {
        return billDetailsfpPkId;
    }

    public void setBillDetailsfpPkId(Integer billDetailsfpPkId) {
        this.billDetailsfpPkId = billDetailsfpPkId;
    }

    /**
     * Strings are quoted and the Integer ids printed bare; an unset id shows as null.
     */
    @Override
    public String toString() {
        return "AdaniPaymentOtpResponseModel{" +
                "fpPkId=" + fpPkId +
                ", merchantId=" + merchantId +
                ", amount='" + amount + '\'' +
                ", depositorMobileNumber='" + depositorMobileNumber + '\'' +
                ", requestRemarks='" + requestRemarks + '\'' +
                ", depositorName='" + depositorName + '\'' +
                ", billDetailsfpPkId=" + billDetailsfpPkId +
                '}';
    }
}
