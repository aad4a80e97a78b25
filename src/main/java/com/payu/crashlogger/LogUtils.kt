/*
 * Writes debug-level messages to logcat under the crash logger's tag.
 */
package com.payu.crashlogger

import android.util.Log

object LogUtils {
    fun log(message: String) {
        Log.d("PayUCrashLogger", message)
    }
}
