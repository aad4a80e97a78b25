/*
 * Holds one process-wide, mutable OtpCallback reference that any code can read or replace.
 */
package com.payu.otpparser

object OtpCallbackHolder {
    var callback: OtpCallback? = null
}
