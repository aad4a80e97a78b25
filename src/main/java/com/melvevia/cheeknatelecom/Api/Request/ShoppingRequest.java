/*
 * Built by ApiUtilMethods.shoppingRequest and then filled field by field for each call.
 */
package com.melvevia.cheeknatelecom.Api.Request;

import java.util.ArrayList;

/**
 * A shop request of the logged-in agent: the session fields of BasicRequest with the category,
 * product, filter and cart values that the call needs (fields left null are not sent).
 */
public class ShoppingRequest extends BasicRequest {
    /**
     * Boxed Integers, so an id that is never set stays null and is left out. Once a call assigns
     * an int, even 0 is sent, as getProductList does for all three ids.
     */
    public Integer CID, SID, S2ID;
    public String keyWord;
    public ArrayList<String> filters;
    public Integer productID, productDetailID, quantity;

    public ShoppingRequest(String userID, int loginTypeID, String appid, String imei, String regKey, String version, String serialNo, String sessionID, String session) {
        super(userID, loginTypeID, appid, imei, regKey, version, serialNo, sessionID, session);
    }
}
