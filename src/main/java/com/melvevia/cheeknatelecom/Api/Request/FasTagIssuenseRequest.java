/*
 * Each constructor chains to the first one, which fills the BasicRequest fields plus OID and
 * mobileNo. The other constructors set only the fields their call needs. Everything else stays
 * null, and Gson leaves null fields out of the body.
 */
package com.melvevia.cheeknatelecom.Api.Request;

/**
 * A FASTag issuance call for one customer (OID is the FASTag operator): lookup, OTP match,
 * onboarding, VRN add/remove or check, and new-tag issuance, each with the session fields of
 * BasicRequest.
 */
public class FasTagIssuenseRequest extends BasicRequest {
    /**
     * The field names, spellings included, are the JSON keys. Renaming OID, OTP or refferencNo
     * changes what the server receives.
     */
    int OID;
    String mobileNo;
    String OTP;
    String refferencNo;
    String requestId;
    String vrn;
    /**
     * Boxed, so it stays null and is left out of the JSON on every call except the VRN one. The
     * VRN constructor always sets it to true or false.
     */
    Boolean isRemove;
    FasTagIssuenseOnboardRequest onboardRequest;
    FasTagNewIssuenseRequest issuanceRequest;

    public FasTagIssuenseRequest(int OID, String mobileNo, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        super(userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.OID = OID;
        this.mobileNo = mobileNo;
    }

    /**
     * The OTP match: adds OTP, refferencNo and requestId on top of the lookup's OID and mobileNo.
     */
    public FasTagIssuenseRequest(int OID, String mobileNo, String OTP, String refferencNo, String requestId, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(OID, mobileNo, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.OTP = OTP;
        this.refferencNo = refferencNo;
        this.requestId = requestId;
    }

    /**
     * mobileNo is passed as null here. Only OID, vrn and isRemove go out with the session fields,
     * and the primitive isRemove is boxed into the field.
     */
    public FasTagIssuenseRequest(int OID, String vrn, boolean isRemove, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(OID, null, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.vrn = vrn;
        this.isRemove = isRemove;
    }

    /**
     * The onboarding data is serialized as a nested JSON object under the key onboardRequest,
     * beside OID and mobileNo.
     */
    public FasTagIssuenseRequest(FasTagIssuenseOnboardRequest onboardRequest, int OID, String mobileNo, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(OID, mobileNo, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.onboardRequest = onboardRequest;
    }

    /**
     * The new-tag data is serialized as a nested JSON object under the key issuanceRequest, beside
     * OID and mobileNo.
     */
    public FasTagIssuenseRequest(FasTagNewIssuenseRequest issuanceRequest, int OID, String mobileNo, String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        this(OID, mobileNo, userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
        this.issuanceRequest = issuanceRequest;
    }
}
