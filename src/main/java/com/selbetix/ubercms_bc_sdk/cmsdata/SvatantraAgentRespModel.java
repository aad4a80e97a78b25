/*
 * Holds an amount as a double together with a user id and a user name, readable only through
 * getters.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * A Svatantra agent token as the server knows it.
 */
public class SvatantraAgentRespModel {

    private double amount;
    private String userId;
    private String userName;

    public double getAmount() {
        return amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
