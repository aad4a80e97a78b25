/*
 * Receives an OTP from OtpParser, which only passes a non-null match.
 */
package com.payu.otpparser

interface OtpCallback {
    fun onOtpReceived(otp: String?)
}
