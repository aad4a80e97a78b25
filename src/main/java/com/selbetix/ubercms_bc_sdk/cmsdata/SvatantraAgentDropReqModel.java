/*
 * Groups one request into a mutable bean: agent and login identifiers, an amount, a mobile number,
 * coordinates, a token number, a date string, a transaction id and a list of SvatantraDemandData
 * records. The eleven-argument constructor and the setters store values as given, and the getters
 * return them unchanged. toString prints every field and nests each list element's own toString.
 * Nothing links amount to the listed records.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class SvatantraAgentDropReqModel {
    private String agentLoginId;
    /**
     * amount is a nullable Double, and no method sums the list, so a list totalling 900.0 stored
     * beside an amount of 1000.0 is accepted as is.
     */
    private Double amount;
    private String mobileNumber;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;
    private Integer corporateSuperMerchantId;
    private String tokenNumber;
    /**
     * Date differs from the parameter date only by case, which is why the assignments omit this.
     * and still reach the field.
     */
    private String Date;
    private String fingpayTransactionId;
    /**
     * The list is kept by reference, so later changes the caller makes to it show up through
     * getCustomerLoanDataList and in toString.
     */
    private List<SvatantraDemandData> customerLoanDataList;

    /**
     * Argument order matches field order, and same-typed neighbours such as bcLatitude and
     * bcLongitude are silently swapped if a caller passes them out of order.
     */
    public SvatantraAgentDropReqModel(String agentLoginId, Double amount, String mobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude, Integer corporateSuperMerchantId, String tokenNumber, String date, String fingpayTransactionId, List<SvatantraDemandData> customerLoanDataList) {
        this.agentLoginId = agentLoginId;
        this.amount = amount;
        this.mobileNumber = mobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.tokenNumber = tokenNumber;
        Date = date;
        this.fingpayTransactionId = fingpayTransactionId;
        this.customerLoanDataList = customerLoanDataList;
    }

    /**
     * Leaves every field null, including the list, so getCustomerLoanDataList returns null rather
     * than an empty list until it is set.
     */
    public SvatantraAgentDropReqModel() {
    }

    public String getAgentLoginId() {
        return agentLoginId;
    }

    public void setAgentLoginId(String agentLoginId) {
        this.agentLoginId = agentLoginId;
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

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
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

    public List<SvatantraDemandData> getCustomerLoanDataList() {
        return customerLoanDataList;
    }

    public void setCustomerLoanDataList(List<SvatantraDemandData> customerLoanDataList) {
        this.customerLoanDataList = customerLoanDataList;
    }

    @Override
    public String toString() {
        return "SvatantraAgentDropReqModel{" +
                "agentLoginId='" + agentLoginId + '\'' +
                ", amount=" + amount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", tokenNumber='" + tokenNumber + '\'' +
                ", Date='" + Date + '\'' +
                ", fingpayTransactionId='" + fingpayTransactionId + '\'' +
                ", customerLoanDataList=" + customerLoanDataList +
                '}';
    }
}
