/*
 * Holds an agency payment request: agency id, code and name, an amount, a mobile number, the login
 * id and coordinates for the request, an OTP, a date string and a transaction id. Its fields match
 * those of the other agency payment request model, minus the corporate super merchant id. It is
 * filled through its constructor or setters, and getters return values unchanged.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class BajajPaymentReqModel {
    private Integer agencyId;
    private String agencyCode;
    private String agencyName;
    /**
     * Boxed Double, so null until set; toString prints 750 as 750.0.
     */
    private Double amount;
    private String mobileNumber;
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private String otp;
    /**
     * Capitalized field name; setDate assigns it without this because its parameter is lowercase,
     * while the constructor's same-named parameter needs this.Date.
     */
    private String Date;
    private String fingpayTransactionId;

    public BajajPaymentReqModel() {
    }

    /**
     * Arguments are positional and not in field order: bcLoginId comes before bcLatitude and
     * bcLongitude, and the coordinates, both Double, still compile if swapped.
     */
    public BajajPaymentReqModel(Integer agencyId, String agencyCode, String agencyName, Double amount, String mobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude, String Date, String fingpayTransactionId) {
        this.agencyId = agencyId;
        this.agencyCode = agencyCode;
        this.agencyName = agencyName;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.otp = otp;
        this.Date = Date;
        this.fingpayTransactionId = fingpayTransactionId;
    }

    public Integer getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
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

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public Double getBcLatitude() {
        return bcLatitude;
    }

    public void setBcLatitude(Double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public Double getBcLongitude() {
        return bcLongitude;
    }

    public void setBcLongitude(Double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }


    /**
     * Prints fields with strings quoted and numbers bare, with unset values shown as null.
     */
    @Override
    public String toString() {
        return "BajajPaymentReqModel{" +
                "agencyId=" + agencyId +
                ", agencyCode='" + agencyCode + '\'' +
                ", agencyName='" + agencyName + '\'' +
                ", amount=" + amount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", otp='" + otp + '\'' +
                ", Date='" + Date + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                '}';
    }
}
