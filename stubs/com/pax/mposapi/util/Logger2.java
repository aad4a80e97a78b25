package com.pax.mposapi.util;

import android.util.Log;

/** Stand-in for the PAX mPOS SDK's logger (the SDK itself is not available): writes to logcat. */
public final class Logger2 {
    private Logger2() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
