/*
 * Holds the details of one cash deposit: reference and slip numbers, date, amount, codes, a
 * denomination breakdown and depositor details, plus three identifiers kept as a separate group.
 * There is no explicit constructor, so an instance starts with every field null and is filled
 * through the setters. The getters return the values unchanged, and toString renders them all.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class BcCashDepositionBankResponse {

    /**
     * The accessor names keep this spelling, getuTR and setuTR, so renaming the field changes
     * their names as well.
     */
    private String uTR;
    private String transactionDate;
    /**
     * A boxed Double, so the amount is null until set, and unboxing it into a double before then
     * throws NullPointerException.
     */
    private Double amount;
    private String depositSlipNumber;
    private String stopID;
    private String customerCode;
    private String hierarchyCode;
    /**
     * The denomination breakdown is one String and is not split or parsed anywhere in this class.
     */
    private String denominationDetails;
    private String depositorMobileNumber;
    private String retailerCode;

    /**
     * These three identifiers are stored and printed exactly like the fields above; nothing here
     * links them to the deposit fields.
     */
    private String customerId;
    private String merchantLoginId;
    private String fingpayTransactionID;

    public String getuTR() {
        return uTR;
    }

    public void setuTR(String uTR) {
        this.uTR = uTR;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getDepositSlipNumber() {
        return depositSlipNumber;
    }

    public void setDepositSlipNumber(String depositSlipNumber) {
        this.depositSlipNumber = depositSlipNumber;
    }

    public String getStopID() {
        return stopID;
    }

    public void setStopID(String stopID) {
        this.stopID = stopID;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public String getDenominationDetails() {
        return denominationDetails;
    }

    public void setDenominationDetails(String denominationDetails) {
        this.denominationDetails = denominationDetails;
    }

    public String getDepositorMobileNumber() {
        return depositorMobileNumber;
    }

    public void setDepositorMobileNumber(String depositorMobileNumber) {
        this.depositorMobileNumber = depositorMobileNumber;
    }

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMerchantLoginId() {
        return merchantLoginId;
    }

    public void setMerchantLoginId(String merchantLoginId) {
        this.merchantLoginId = merchantLoginId;
    }

    public String getFingpayTransactionID() {
        return fingpayTransactionID;
    }

    public void setFingpayTransactionID(String fingpayTransactionID) {
        this.fingpayTransactionID = fingpayTransactionID;
    }

    /**
     * Quotes every String field; amount prints bare and shows null when unset.
     */
    @Override
    public String toString() {
        return "BcCashDepositionBankResponse{" +
                "uTR='" + uTR + '\'' +
                ", transactionDate='" + transactionDate + '\'' +
                ", amount=" + amount +
                ", depositSlipNumber='" + depositSlipNumber + '\'' +
                ", stopID='" + stopID + '\'' +
                ", customerCode='" + customerCode + '\'' +
                ", hierarchyCode='" + hierarchyCode + '\'' +
                ", denominationDetails='" + denominationDetails + '\'' +
                ", depositorMobileNumber='" + depositorMobileNumber + '\'' +
                ", retailerCode='" + retailerCode + '\'' +
                ", customerId='" + customerId + '\'' +
                ", merchantLoginId='" + merchantLoginId + '\'' +
                ", fingpayTransactionID='" + fingpayTransactionID + '\'' +
                '}';
    }
}
