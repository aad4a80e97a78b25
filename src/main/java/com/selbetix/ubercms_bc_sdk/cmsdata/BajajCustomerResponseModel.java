/*
 * Holds a customer lookup result: application and customer ids, a name, the string fields
 * singleEmi, instOver, penalOver and totOver, an error code and description, and bflId. It is
 * populated through the ten-argument constructor or through setters, and every field has a getter.
 * No method reads errorCode, so telling success from failure is left to the caller.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class BajajCustomerResponseModel {

    private String applId;
    private String custId;
    /**
     * These four are Strings, not numbers, so any text, including an empty string, passes through
     * untouched, and nothing here computes one of them from the others.
     */
    private String singleEmi;
    private String instOver;
    private String penalOver;
    private String totOver;
    private String custName;
    /**
     * Kept beside the data fields with no link between them: an instance can hold both customer
     * data and an error code, and only the caller decides which one counts.
     */
    private String errorCode;
    private String errorDescription;
    private Integer bflId;

    public BajajCustomerResponseModel() {
    }

    /**
     * Nine String arguments precede the Integer bflId, so any two of them can be swapped and still
     * compile; the order matches the field declarations.
     */
    public BajajCustomerResponseModel(String applId, String custId, String singleEmi, String instOver, String penalOver, String totOver, String custName, String errorCode, String errorDescription, Integer bflId) {
        this.applId = applId;
        this.custId = custId;
        this.singleEmi = singleEmi;
        this.instOver = instOver;
        this.penalOver = penalOver;
        this.totOver = totOver;
        this.custName = custName;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.bflId = bflId;
    }

    public String getApplId() {
        return applId;
    }

    public void setApplId(String applId) {
        this.applId = applId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getSingleEmi() {
        return singleEmi;
    }

    public void setSingleEmi(String singleEmi) {
        this.singleEmi = singleEmi;
    }

    public String getInstOver() {
        return instOver;
    }

    public void setInstOver(String instOver) {
        this.instOver = instOver;
    }

    public String getPenalOver() {
        return penalOver;
    }

    public void setPenalOver(String penalOver) {
        this.penalOver = penalOver;
    }

    public String getTotOver() {
        return totOver;
    }

    public void setTotOver(String totOver) {
        this.totOver = totOver;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public Integer getBflId() {
        return bflId;
    }

    public void setBflId(Integer bflId) {
        this.bflId = bflId;
    }

    /**
     * Prints every field in declaration order, strings in single quotes and bflId bare, with unset
     * values as null.
     */
    @Override
    public String toString() {
        return "BajajCustomerResponseModel{" +
                "applId='" + applId + '\'' +
                ", custId='" + custId + '\'' +
                ", singleEmi='" + singleEmi + '\'' +
                ", instOver='" + instOver + '\'' +
                ", penalOver='" + penalOver + '\'' +
                ", totOver='" + totOver + '\'' +
                ", custName='" + custName + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorDescription='" + errorDescription + '\'' +
                ", bflId=" + bflId +
                '}';
    }
}
