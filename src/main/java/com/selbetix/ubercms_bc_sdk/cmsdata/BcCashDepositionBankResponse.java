/*
 * Holds a bank's cash deposit response: the UTR, transaction date, deposit slip number, StopID,
 * customer, hierarchy and retailer codes, denomination details, the depositor's mobile number and
 * an amount. It declares no constructor, so an instance starts empty and is filled through
 * setters. With no toString override, printing it gives only the class name and a hash code.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class BcCashDepositionBankResponse {

    /**
     * Fields are capitalized while the accessors follow JavaBeans naming, so getTransactionDate
     * defines the property transactionDate, and getUTR keeps UTR because a name with two leading
     * capitals is left as it is.
     */
    private String UTR;
    private String TransactionDate;
    private String DepositSlipNumber;
    private String StopID;
    private String CustomerCode;
    private String HierarchyCode;
    private String DenominationDetails;
    private String DepositorMobileNumber;
    private String RetailerCode;
    /**
     * Boxed Double, so it reads null until setAmount is called.
     */
    private Double Amount;

    public String getUTR() {
        return UTR;
    }

    public void setUTR(String UTR) {
        this.UTR = UTR;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public String getDepositSlipNumber() {
        return DepositSlipNumber;
    }

    public void setDepositSlipNumber(String depositSlipNumber) {
        DepositSlipNumber = depositSlipNumber;
    }

    public String getStopID() {
        return StopID;
    }

    public void setStopID(String stopID) {
        StopID = stopID;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public String getHierarchyCode() {
        return HierarchyCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        HierarchyCode = hierarchyCode;
    }

    public String getDenominationDetails() {
        return DenominationDetails;
    }

    public void setDenominationDetails(String denominationDetails) {
        DenominationDetails = denominationDetails;
    }


    public String getDepositorMobileNumber() {
        return DepositorMobileNumber;
    }

    public void setDepositorMobileNumber(String depositorMobileNumber) {
        DepositorMobileNumber = depositorMobileNumber;
    }

    public String getRetailerCode() {
        return RetailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        RetailerCode = retailerCode;
    }


}
