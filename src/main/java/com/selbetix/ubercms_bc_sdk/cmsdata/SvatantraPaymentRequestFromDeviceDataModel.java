/*
 * Carries a payment request as sent from a device: group identity, drop amount, mobile number,
 * merchant id, target user type, the login id with coordinates, an OTP, a date, a transaction id
 * and an Integer flag. Unlike the other payment request model, its customer lists hold demand rows
 * from this package, and there are two of them: requestedCustomersData and customerDetails. The
 * class only stores and returns values. Nothing here links the two lists, checks that they match,
 * or checks that their amounts add up to dropAmount.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class SvatantraPaymentRequestFromDeviceDataModel {
    private String groupCode;
    private String groupName;
    /**
     * Boxed Double that may be null; nothing here ties it to the amounts in the customer lists.
     */
    private Double dropAmount;
    private String mobileNumber;
    private Integer corporateSuperMerchantId;
    private String targetUserType;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    /**
     * Holds the demand rows under the name requested customers. It has the same element type as
     * customerDetails, so the two lists can even hold the same row objects.
     */
    private List<SvatantraDemandFetchResponseModel>  requestedCustomersData;
    /**
     * A second list of demand rows, kept apart from requestedCustomersData.
     */
    private List<SvatantraDemandFetchResponseModel> customerDetails;
    private String otp;
    private String date;
    private String fingpayTransactionId;
    /**
     * Boxed Integer that may be null. This class gives no meaning to its values and does not check
     * them.
     */
    private Integer cutsomerDropFlag;



    /**
     * Leaves every field null, including both lists, so callers must null-check before iterating.
     */
    public SvatantraPaymentRequestFromDeviceDataModel() {
    }

    /**
     * Takes fifteen values by position. The two List parameters sit next to each other and have
     * the same type, so swapping them compiles and silently stores each list in the other field.
     * Here otp comes before date, which matches the order of the fields.
     */
    public SvatantraPaymentRequestFromDeviceDataModel(String groupCode,
                                                      String groupName,
                                                      Double dropAmount,
                                                      String mobileNumber,
                                                      Integer corporateSuperMerchantId,
                                                      String targetUserType,
                                                      String bcLoginId,
                                                      Double bcLatitude,
                                                      Double bcLongitude,
                                                      List<SvatantraDemandFetchResponseModel> requestedCustomersData,
                                                      List<SvatantraDemandFetchResponseModel> customerDetails,
                                                      String otp,
                                                      String date,
                                                      String fingpayTransactionId,
                                                      Integer cutsomerDropFlag) {
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.dropAmount = dropAmount;
        this.mobileNumber = mobileNumber;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.targetUserType = targetUserType;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        // Both lists are stored by reference, so later changes to the caller's lists show through.
        this.requestedCustomersData = requestedCustomersData;
        this.customerDetails = customerDetails;
        this.otp = otp;
        this.date = date;
        this.fingpayTransactionId = fingpayTransactionId;
        this.cutsomerDropFlag=cutsomerDropFlag;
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
     * Returns the held list, not a copy; changes through it alter this request.
     */
    public List<SvatantraDemandFetchResponseModel>  getRequestedCustomersData() {
        return requestedCustomersData;
    }

    public void setRequestedCustomersData(List<SvatantraDemandFetchResponseModel>  requestedCustomersData) {
        this.requestedCustomersData = requestedCustomersData;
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
     * Returns the held list itself, or null if it was never set.
     */
    public List<SvatantraDemandFetchResponseModel> getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(List<SvatantraDemandFetchResponseModel> customerDetails) {
        this.customerDetails = customerDetails;
    }

    public Integer getCutsomerDropFlag() {
        return cutsomerDropFlag;
    }

    public void setCutsomerDropFlag(Integer cutsomerDropFlag) {
        this.cutsomerDropFlag = cutsomerDropFlag;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, which calls the full toString of every demand
        // row. The output therefore grows with the number of rows in both lists.
        return "SvatantraPaymentRequestFromDeviceDataModel{" +
                "groupCode='" + groupCode + '\'' +
                ", groupName='" + groupName + '\'' +
                ", dropAmount=" + dropAmount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", targetUserType='" + targetUserType + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", requestedCustomersData=" + requestedCustomersData +
                ", customerDetails=" + customerDetails +
                ", otp='" + otp + '\'' +
                ", date='" + date + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                ", cutsomerDropFlag=" + cutsomerDropFlag +
                '}';
    }
}
