/*
 * Carries the host's answer into IPosManager.icCardWriteback. Both fields are strings and stay
 * null until set.
 */
package com.dorvafen.model;

/**
 * The host's answer to an online request: response code (39) and IC data (55, hex).
 */
public class OnlineResponse {
    private String responseCode;
    /**
     * Hex text, not bytes; the caller does any conversion.
     */
    private String icData;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getIcData() {
        return icData;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }
}
