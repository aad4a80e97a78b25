/*
 * Builds a new anonymous DeviceLogger on every call, forwarding each level to the matching
 * android.util.Log method under a fixed tag.
 */
package com.newland.mtype.log;

import android.util.Log;

/**
 * Hands out loggers that write to the Android log under the class's simple name.
 */
public class DeviceLoggerFactory {

    public static DeviceLogger getLogger(Class<?> clazz) {
        // The simple name drops the package, so same-named classes in different packages log under
        // one tag.
        return getLogger(clazz.getSimpleName());
    }

    public static DeviceLogger getLogger(final String tag) {
        return new DeviceLogger() {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            public void debug(String msg) { Log.d(tag, String.valueOf(msg)); }
            public void debug(String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }
            public void info(String msg) { Log.i(tag, String.valueOf(msg)); }
            public void info(String msg, Throwable t) { Log.i(tag, String.valueOf(msg), t); }
            public void error(String msg) { Log.e(tag, String.valueOf(msg)); }
            public void error(String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
            // Always true, so callers that guard debug output never skip it.
            public boolean isDebugEnabled() { return true; }
        };
    }
}
