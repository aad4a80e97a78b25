/*
 * Holds the outlet's id, password, mobile and partner id, set once in the constructor and only
 * read afterwards. Being Serializable lets an Activity receive it through an Intent extra, as
 * EKYCPA reads it back with getSerializableExtra.
 */
package com.seldeto.emoneylib.Object;

import java.io.Serializable;

/** The SDK details that the host hands to MAA (extra "SDKDetails"): the outlet's micro-ATM login. */
public class SD implements Serializable {
    private String ApiOutletID;
    private String ApiOutletPassword;
    private String ApiOutletMob;
    private String ApiPartnerID;

    public SD(String apiOutletID, String apiOutletPassword, String apiOutletMob, String apiPartnerID) {
        ApiOutletID = apiOutletID;
        ApiOutletPassword = apiOutletPassword;
        ApiOutletMob = apiOutletMob;
        ApiPartnerID = apiPartnerID;
    }

    public String getApiOutletID() {
        return ApiOutletID;
    }

    public String getApiOutletPassword() {
        return ApiOutletPassword;
    }

    public String getApiOutletMob() {
        return ApiOutletMob;
    }

    public String getApiPartnerID() {
        return ApiPartnerID;
    }
}
