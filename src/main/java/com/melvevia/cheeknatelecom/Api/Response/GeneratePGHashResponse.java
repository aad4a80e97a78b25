/*
 * Does not extend BasicResponse, so ApiUtilMethods.enqueue can't cast it. Check statuscode before
 * using hash.
 */
package com.melvevia.cheeknatelecom.Api.Response;

/**
 * The payment gateway hash that the app's server signed with the merchant's salt.
 */
public class GeneratePGHashResponse {
    int statuscode;
    String msg;
    String hash;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public String getHash() {
        return hash;
    }
}
