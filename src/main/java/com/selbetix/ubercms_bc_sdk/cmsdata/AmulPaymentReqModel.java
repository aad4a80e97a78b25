/*
 * Holds a payment request: agency id, code and name, an amount, a mobile number, the login id and
 * coordinates recorded for the request, an OTP, a date string, a transaction id and a corporate
 * super merchant id. It is filled through the twelve-argument constructor, or through setters
 * after the no-argument constructor. Its getters return fields unchanged.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class AmulPaymentReqModel {
    private Integer agencyId;
    private String agencyCode;
    private String agencyName;
    /**
     * Boxed Double, so it reads null until set; no rounding or currency handling happens here, and
     * toString prints 1500 as 1500.0.
     */
    private Double amount;
    private String mobileNumber;
    private Double bcLatitude;
    private Double bcLongitude;
    private String bcLoginId;
    private String otp;
    /**
     * Capitalized field name; the constructor's parameter of the same name hides it, which is why
     * the constructor assigns through this.Date while setDate, whose parameter is lowercase, does
     * not need to.
     */
    private String Date;
    private String fingpayTransactionId;
    /**
     * Primitive int, so it defaults to 0 and can never be null, unlike the Integer fields beside
     * it.
     */
    private int corporateSuperMerchantId;

    public AmulPaymentReqModel() {
    }

    /**
     * Arguments are positional and not in field order: bcLoginId comes before bcLatitude and
     * bcLongitude. The two coordinates share the type Double, so swapping them compiles without
     * complaint.
     */
    public AmulPaymentReqModel(Integer agencyId, String agencyCode, String agencyName, Double amount, String mobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude, String otp,
                               String Date, String fingpayTransactionId, int corporateSuperMerchantId) {
        this.agencyCode = agencyCode;
        this.agencyId = agencyId;
        this.agencyName = agencyName;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.bcLoginId = bcLoginId;
        this.otp = otp;
        this.Date = Date;
        this.fingpayTransactionId = fingpayTransactionId;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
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

    public int getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(int corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    /**
     * Strings are quoted and numbers bare, except corporateSuperMerchantId, which is wrapped in
     * quotes too, so an unset value prints as '0'.
     */
    @Override
    public String toString() {
        return "AmulPaymentReqModel{" +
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
                ", corporateSuperMerchantId='" + corporateSuperMerchantId + '\'' +
                '}';
    }
}
