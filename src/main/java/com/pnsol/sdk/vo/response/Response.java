/*
 * Holds a response code and message as strings; with no setters or constructor here, they can only
 * be read.
 */
package com.pnsol.sdk.vo.response;

/** A server's answer: its code and message. */
public class Response {
    private String responseCode;
    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
