/*
 * Holds one LoginData object in the field Data, read and replaced through a plain getter and
 * setter.
 */
package com.melvevia.cheeknatelecom.Api.Object;

public class Notification {

    private LoginData Data;

    public LoginData getData() {
        return Data;
    }

    public void setData(LoginData data) {
        Data = data;
    }
}
