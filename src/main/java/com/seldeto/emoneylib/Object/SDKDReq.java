/*
 * Carries just the outlet and partner ids, fixed at construction, with no way to read or change
 * them afterwards.
 */
package com.seldeto.emoneylib.Object;

/** Body of SDK/Detail and SDK/Check2faStatus: the outlet asked about. */
public class SDKDReq {
    private String ApiOutletID;
    private String ApiPartnerID;

    public SDKDReq(String apiOutletID, String apiPartnerID) {
        ApiOutletID = apiOutletID;
        ApiPartnerID = apiPartnerID;
    }
}
