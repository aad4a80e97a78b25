/*
 * Holds an employee name and a mobile number as strings, readable only through getters; nothing
 * here sets them.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * A Muthoot employee as the server knows it.
 */
public class MuthootEmpDetailModel {

    private String employeeName;
    private String mobileNumber;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
