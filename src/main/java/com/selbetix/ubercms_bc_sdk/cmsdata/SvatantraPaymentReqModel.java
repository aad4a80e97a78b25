/*
 * Carries a group payment request: group identity, a drop amount, a mobile number, a merchant id,
 * a target user type, the login id with latitude and longitude, a list of customer entries, a
 * date, an OTP and a transaction id. It holds and returns values only, with no checks and no
 * logic. Objects are built either through the full constructor or through the no-arg constructor
 * followed by setters. toString gives a one-line text form that includes each customer entry.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class SvatantraPaymentReqModel {
    private String groupCode;
    private String groupName;
    /**
     * Boxed Double, so it may be null; unboxing a null value throws NullPointerException.
     */
    private Double dropAmount;
    private String mobileNumber;
    private Integer corporateSuperMerchantId;
    private String targetUserType;
    private String bcLoginId;
    /**
     * Latitude and longitude are boxed and independent, so either may be null without the other.
     */
    private Double bcLatitude;
    private Double bcLongitude;
    /**
     * Stores the list reference it is given. Any later change the caller makes to that list shows
     * up in this request.
     */
    private List<SvatantraCustomerModel> customerDetails;
    private String date;
    private String otp;
    private String fingpayTransactionId;

    /**
     * Leaves every field null, for construction through setters.
     */
    public SvatantraPaymentReqModel() {
    }

    /**
     * The parameter list puts otp before date, while the fields are declared with date before otp.
     * Both are Strings, so a positional call that follows the field order compiles but stores the
     * OTP as the date and the date as the OTP.
     */
    public SvatantraPaymentReqModel(String groupCode,
                                    String groupName,
                                    Double dropAmount,
                                    String mobileNumber,
                                    Integer corporateSuperMerchantId,
                                    String targetUserType,
                                    String bcLoginId,
                                    Double bcLatitude,
                                    Double bcLongitude,
                                    List<SvatantraCustomerModel> customerDetails,
                                    String otp,
                                    String date,
                                    String fingpayTransactionId) {
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.dropAmount = dropAmount;
        this.mobileNumber = mobileNumber;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.targetUserType = targetUserType;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.customerDetails = customerDetails;
        // Fields are assigned by name, so the parameter order above does not affect which field
        // receives which argument.
        this.date = date;
        this.otp = otp;
        this.fingpayTransactionId = fingpayTransactionId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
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

    public String getTargetUserType() {
        return targetUserType;
    }

    public void setTargetUserType(String targetUserType) {
        this.targetUserType = targetUserType;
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

    /**
     * Returns the held list itself, not a copy, so changes made through it alter this request.
     */
    public List<SvatantraCustomerModel> getCustomerDetails() {
        return customerDetails;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFingpayTransactionId() {
        return fingpayTransactionId;
    }

    public void setFingpayTransactionId(String fingpayTransactionId) {
        this.fingpayTransactionId = fingpayTransactionId;
    }

    /**
     * Replaces the reference only; the previous list is not cleared or changed.
     */
    public void setCustomerDetails(List<SvatantraCustomerModel> customerDetails) {
        this.customerDetails = customerDetails;
    }

    @Override
    public String toString() {
        // The output includes the OTP exactly as held. It labels the date as Date and prints
        // customerDetails last, whatever the declaration order. The list is printed through its
        // own toString, which calls toString on each element.
        return "SvatantraPaymentReqModel{" +
                "groupCode='" + groupCode + '\'' +
                ", groupName='" + groupName + '\'' +
                ", dropAmount=" + dropAmount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", targetUserType='" + targetUserType + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", otp='" + otp + '\'' +
                ", Date='" + date + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                ", customerDetails=" + customerDetails +
                '}';
    }
}
