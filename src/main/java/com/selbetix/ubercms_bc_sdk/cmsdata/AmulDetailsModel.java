/*
 * Holds an employee name and a mobile number, both strings, exposed only through getters.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * An Amul distributor as the server knows it.
 */
public class AmulDetailsModel {

    private String employeeName;
    private String mobileNumber;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
