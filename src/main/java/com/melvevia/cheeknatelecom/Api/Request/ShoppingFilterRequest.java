/*
 * Packs category filter ids together with user, session and device details into one Gson request
 * body keyed by the SerializedName values.
 */
package com.melvevia.cheeknatelecom.Api.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShoppingFilterRequest {

    @SerializedName("CID")
    @Expose
    public String CID;
    @SerializedName("SID")
    @Expose
    public String SID;
    @SerializedName("S2ID")
    @Expose
    public String S2ID;
    @SerializedName("userID")
    @Expose
    public String userID;
    @SerializedName("sessionID")
    @Expose
    public String sessionID;
    @SerializedName("session")
    @Expose
    public String session;

    @SerializedName("appid")
    @Expose
    public String appid;
    @SerializedName("imei")
    @Expose
    public String imei;

    @SerializedName("regKey")
    @Expose
    public String regKey;

    @SerializedName("version")
    @Expose
    public String version;
    @SerializedName("serialNo")
    @Expose
    public String serialNo;
    /**
     * The only numeric field, so it is sent as a JSON number while every other value goes out as a
     * string.
     */
    @SerializedName("loginTypeID")
    @Expose
    public int loginTypeID;

    /**
     * Argument order differs from field order: loginTypeID comes fifth and sessionID, session come
     * last, so a call like (cid, sid, s2id, uid, 2, appid, ...) puts 2 into loginTypeID.
     */
    public ShoppingFilterRequest(String CID, String SID, String S2ID, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this.CID = CID;
        this.SID = SID;
        this.S2ID = S2ID;
        this.userID = userID;
        this.sessionID = sessionID;
        this.session = session;
        this.appid = appid;
        this.imei = imei;
        this.regKey = regKey;
        this.version = version;
        this.serialNo = serialNo;
        this.loginTypeID = loginTypeID;
    }

}
