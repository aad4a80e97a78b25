/*
 * Supplies the base URLs for payment, signature/receipt and micro-ATM calls, and all three always
 * return the same value.
 */
package com.pnsol.sdk.util;

import android.content.Context;

/**
 * The payment servers' base URLs: the payment host, its signature/receipt host and the micro-ATM
 * host. The system property pnsol.host.url points all three elsewhere (a test's stand-in).
 */
public class UtilManager {

    private static final String DEFAULT_HOST = "https://payments.example";

    private static String host() {
        // The property is read on every call, so setting it at runtime changes all later URLs.
        return System.getProperty("pnsol.host.url", DEFAULT_HOST);
    }

    public static String getHostPaymentURL(Context context) {
        return host();
    }

    public static String getHostPaymentSigURL(Context context) {
        return host();
    }

    public static String getHostMicroAtmURL(Context context) {
        return host();
    }
}
