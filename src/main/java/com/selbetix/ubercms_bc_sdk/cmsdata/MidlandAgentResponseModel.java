/*
 * Holds an agent's SAP code and employee name, both strings, readable only through getters.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * An agent (employee) as the server knows it.
 */
public class MidlandAgentResponseModel {

    private String sapCode;
    private String employeeName;

    public String getSapCode() {
        return sapCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }
}
