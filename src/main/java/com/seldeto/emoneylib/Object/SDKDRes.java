/*
 * Holds a numeric code and a message; EKYCPA shows only the message.
 */
package com.seldeto.emoneylib.Object;

/** Answer of SDK/Detail and SDK/Check2faStatus. */
public class SDKDRes {
    private int statuscode;
    private String msg;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }
}
