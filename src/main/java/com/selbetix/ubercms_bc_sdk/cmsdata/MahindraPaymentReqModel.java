/*
 * Plain request holder for a payment tied to an employee: SAP code, employee name and mobile
 * number, amount, and the business correspondent's login and GPS position. Every numeric field is
 * a boxed Double, so a value that was never set stays null rather than 0.0 and can be told apart
 * from a real zero; unboxing one of them into a primitive double while null throws
 * NullPointerException.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class MahindraPaymentReqModel {
    private String sapCode;
    private String employeeName;
    private Double amount;
    private String employeeMobileNumber;
    private String bcLoginId;
    private Double bcLatitude;
    private Double bcLongitude;

    /**
     * Leaves every field null; intended for population through the setters.
     */
    public MahindraPaymentReqModel() {
    }

    /**
     * Assigns all seven fields directly, with no checks on range, format or null.
     */
    public MahindraPaymentReqModel(String sapCode, String employeeName, Double amount, String employeeMobileNumber, String bcLoginId, Double bcLatitude, Double bcLongitude) {
        this.sapCode = sapCode;
        this.employeeName = employeeName;
        this.amount = amount;
        this.employeeMobileNumber = employeeMobileNumber;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
    }

    public String getSapCode() {
        return sapCode;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getEmployeeMobileNumber() {
        return employeeMobileNumber;
    }

    public void setEmployeeMobileNumber(String employeeMobileNumber) {
        this.employeeMobileNumber = employeeMobileNumber;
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
     * Null fields print as null, and Doubles print in Java's default form, so an amount of 150
     * appears as 150.0.
     */
    @Override
    public String toString() {
        return "MahindraPaymentReqModel{" +
                "sapCode='" + sapCode + '\'' +
                ", employeeName='" + employeeName + '\'' +
                ", amount=" + amount +
                ", employeeMobileNumber='" + employeeMobileNumber + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                '}';
    }
}
