/*
 * A write-only envelope: the token, user reference and payload are each set by their own setter,
 * and data takes any value object.
 */
package com.pnsol.sdk.vo.request;

/** The envelope of each server call: the agent's session token and user reference, and the call's data. */
public class Request {
    private String token;
    private String userRefNo;
    private Object data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserRefNo(String userRefNo) {
        this.userRefNo = userRefNo;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
