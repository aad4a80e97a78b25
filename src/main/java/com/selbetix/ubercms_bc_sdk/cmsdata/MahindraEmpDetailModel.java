/*
 * Holds an employee's SAP code, name and mobile number as strings, with getters only and no way to
 * set them here.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * A Mahindra employee as the server knows it.
 */
public class MahindraEmpDetailModel {

    private String sapCode;
    private String employeeName;
    private String mobileNumber;

    public String getSapCode() {
        return sapCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
