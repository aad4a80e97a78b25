/*
 * Request body carrying only a token number, set through its setter and with no getter.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * The lookup of a Svatantra agent token.
 */
public class SvatantraAgentReqModel {

    private String tokenNumber;

    public void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }
}
