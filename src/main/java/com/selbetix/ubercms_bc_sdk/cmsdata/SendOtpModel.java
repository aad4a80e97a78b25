/*
 * Bundles eight values into a mutable bean: ids, a date string, an amount, a mobile number, a
 * merchant id, a customer flag and a loan id. It has a no-argument constructor, a full constructor
 * in declaration order, accessors and a toString. No field is validated or reformatted.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SendOtpModel {
    private String bcId;
    private String agencyCode;
    private String date;
    /**
     * amount and corporateSuperMerchantId are boxed and may be null, whereas customerFlag is a
     * primitive boolean that reads false when it has never been set.
     */
    private Double amount;
    /**
     * mobileNumber is a String, so leading zeros and any prefix are kept exactly as supplied, and
     * its length is not checked.
     */
    private String mobileNumber;
    private Integer corporateSuperMerchantId;
    private boolean customerFlag;
    private String loanId;

    public SendOtpModel() {
    }

    public SendOtpModel(String bcId, String agencyCode, String date, Double amount, String mobileNumber, Integer corporateSuperMerchantId, boolean customerFlag, String loanId) {
        this.bcId = bcId;
        this.agencyCode = agencyCode;
        this.date = date;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.customerFlag = customerFlag;
        this.loanId = loanId;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    /**
     * The boolean accessor uses the is prefix, so bean tools expose it as a property named
     * customerFlag.
     */
    public boolean isCustomerFlag() {
        return customerFlag;
    }

    public void setCustomerFlag(boolean customerFlag) {
        this.customerFlag = customerFlag;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    @Override
    public String toString() {
        // With the no-argument constructor and nothing set, this prints bcId='null', amount=null
        // and customerFlag=false.
        return "SendOtpModel{" +
                "bcId='" + bcId + '\'' +
                ", agencyCode='" + agencyCode + '\'' +
                ", date='" + date + '\'' +
                ", amount=" + amount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", customerFlag=" + customerFlag +
                ", loanId='" + loanId + '\'' +
                '}';
    }
}
