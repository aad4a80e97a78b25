// Stand-in for com.printer.sdk.utils.XLog of the printer SDK (not served by any registry).
package com.printer.sdk.utils;

import android.util.Log;

public class XLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
