/*
 * Holds the data for an OTP request: a merchant id, an amount, the depositor's name, mobile number
 * and remarks, two integer ids, a latitude and longitude, and an OTP. Callers fill it through the
 * all-field constructor, or through the no-argument constructor followed by setters. No method
 * validates, trims or converts anything, so each getter returns exactly what was last set,
 * including null.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class AdaniOtpRequestModel {

    private String merchantId;
    /**
     * The amount is kept as text, so a value such as "250.50" is stored and printed exactly as
     * given, and any parsing or range check is up to the caller.
     */
    private String amount;
    private String depositorMobileNumber;
    private String requestRemarks;
    private String depositorName;
    /**
     * Boxed, so it reads null until set rather than defaulting to 0; the same holds for
     * billDetailsfpPkId and both coordinates.
     */
    private Integer fpPkId;
    private Double latitude;
    private Double longitude;
    /**
     * Held as a String, so leading zeros survive: "012345" stays six characters, where an int
     * would become 12345.
     */
    private String otp;
    private Integer billDetailsfpPkId;

    public AdaniOtpRequestModel() {
    }

    /**
     * Arguments are positional and follow the field order; five of them are Strings, so swapping
     * two such arguments still compiles and silently stores each in the other's field.
     */
    public AdaniOtpRequestModel(String merchantId, String amount, String depositorMobileNumber, String requestRemarks, String depositorName, Integer fpPkId, Double latitude, Double longitude, String otp, Integer billDetailsfpPkId) {
        this.merchantId = merchantId;
        this.amount = amount;
        this.depositorMobileNumber = depositorMobileNumber;
        this.requestRemarks = requestRemarks;
        this.depositorName = depositorName;
        this.fpPkId = fpPkId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.otp = otp;
        this.billDetailsfpPkId = billDetailsfpPkId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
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

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public Integer getBillDetailsfpPkId() {
        return billDetailsfpPkId;
    }

    public void setBillDetailsfpPkId(Integer billDetailsfpPkId) {
        this.billDetailsfpPkId = billDetailsfpPkId;
    }

    /**
     * Strings are printed in single quotes and numbers bare, and an unset field appears as null,
     * e.g. otp='null' or fpPkId=null.
     */
    @Override
    public String toString() {
        return "AdaniOtpRequestModel{" +
                "merchantId='" + merchantId + '\'' +
                ", amount='" + amount + '\'' +
                ", depositorMobileNumber='" + depositorMobileNumber + '\'' +
                ", requestRemarks='" + requestRemarks + '\'' +
                ", depositorName='" + depositorName + '\'' +
                ", fpPkId=" + fpPkId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", otp='" + otp + '\'' +
                ", billDetailsfpPkId=" + billDetailsfpPkId +
                '}';
    }
}
