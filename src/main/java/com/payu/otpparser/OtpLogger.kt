/*
 * Writes verbose log lines under one tag, only if verbose logging was enabled for that tag when
 * the object was first used.
 */
package com.payu.otpparser

import android.util.Log

internal object OtpLogger {

    private val debugEnabled: Boolean = Log.isLoggable("PAYU-OTP", Log.VERBOSE)

    fun log(message: String) {
        if (debugEnabled) {
            Log.v("PAYU-OTP", message)
        }
    }

}
