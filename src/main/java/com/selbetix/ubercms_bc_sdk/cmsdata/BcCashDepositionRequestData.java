/*
 * Mutable request holder for a cash deposit. It is a plain bean with one private field per value
 * and a getter/setter pair for each, no constructor beyond the implicit default, and no
 * validation. Callers fill it through the setters and read it back through the getters; nothing in
 * the class derives one value from another.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * Every field is a boxed type or a String, so a new instance holds null everywhere. A caller that
 * unboxes getMerchantId, getAmount or getFpPkId into a primitive without a null check gets a
 * NullPointerException.
 */
public class BcCashDepositionRequestData {
    private Integer merchantId;
    /**
     * Kept as free text: the class neither parses nor checks its format, so any date comparison or
     * ordering is left to the caller.
     */
    private String transactionDate;
    /**
     * Stored exactly as set, with no rounding, sign or range check here.
     */
    private Double amount;
    private String depositSlipNumber;
    private String stopId;
    private String customerCode;
    private String hierarchyCode;
    private String denominationDetails;
    private String depositorMobileNumber;
    private String retailerCode;
    private String requestRemarks;
    private Integer fpPkId;

    /**
     * The two coordinates are independent boxed values, so one can be set while the other stays
     * null, and neither is range-checked.
     */
    private Double latitude;
    private Double longitude;

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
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

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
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

    public String getRequestRemarks() {
        return requestRemarks;
    }

    public void setRequestRemarks(String requestRemarks) {
        this.requestRemarks = requestRemarks;
    }

    public Integer getFpPkId() {
        return fpPkId;
    }

    public void setFpPkId(Integer fpPkId) {
        this.fpPkId = fpPkId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
