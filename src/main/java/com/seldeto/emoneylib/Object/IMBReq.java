/*
 * Built once through its constructor and never changed, since it has no setters. It pairs the
 * outlet's credentials and ids with the amount, the coordinates and the device IMEI.
 */
package com.seldeto.emoneylib.Object;

/** Body of SDK/InitiateMiniBank: the outlet's login and the withdrawal or deposit to start. */
public class IMBReq {
    private int UserID;
    private String PIN;
    private int OutletID;
    private int PartnerID;
    private String SPKey;
    private String SDKType;
    /**
     * The amount travels as text, not as a number.
     */
    private String Amount;
    private double Lattitude;
    private double Longitude;
    private String IMEI;

    public IMBReq(int userID, String PIN, int outletID, int partnerID, String SPKey, String SDKType, String amount,
                  double lattitude, double longitude, String IMEI) {
        UserID = userID;
        this.PIN = PIN;
        OutletID = outletID;
        PartnerID = partnerID;
        this.SPKey = SPKey;
        this.SDKType = SDKType;
        Amount = amount;
        Lattitude = lattitude;
        Longitude = longitude;
        this.IMEI = IMEI;
    }
}
