/*
 * Reads agent data from a private preferences file. Every getter returns null for a missing key,
 * and the token key is built by the caller.
 */
package com.pnsol.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps about the signed-in agent in the app's preferences ("pnsol_sdk"): the login
 * id in use, each login id's user id, each user's session token (under the user id + "token"),
 * the merchant id and the transaction source.
 */
public class SharedPreferenceDataUtil {

    public static final String PREFS_NAME = "pnsol_sdk";

    private final SharedPreferences prefs;

    public SharedPreferenceDataUtil(Context context) {
        // Opened once per instance; MODE_PRIVATE keeps the file to this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getCurrentUserLoginId() {
        return prefs.getString("currentUserLoginId", null);
    }

    /** The user id that a login id (e-mail or mobile number) belongs to. */
    public String getUserIdByEmailOrMobileNo(String loginId) {
        // The login id itself is the preference key, and a null id returns null without a lookup.
        return loginId == null ? null : prefs.getString(loginId, null);
    }

    public String getToken(String key) {
        return prefs.getString(key, null);
    }

    public String getMerchantId() {
        return prefs.getString("merchantId", null);
    }

    public String getTxnSource() {
        return prefs.getString("txnSource", null);
    }
}
