/*
 * Holds an employee's details as the server returns them. Every field is a String read through a
 * getter, so loanDate and amount arrive as text and any parsing is the caller's job.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * A Hero FinCorp annexure (agency) as the server knows it.
 */
public class HeroEmpDetailModel {

    private String sapCode;
    private String employeeName;
    private String mobileNumber;
    private String emailId;
    private String loanDate;
    private String amount;

    public String getSapCode() {
        return sapCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public String getAmount() {
        return amount;
    }
}
