/*
 * Keeps one SMS receiver at a time, registered on the application context, along with the callback
 * in OtpCallbackHolder. startListening replaces any earlier listener, and returns false without
 * changing anything when permission is missing. stopListening unregisters the receiver from the
 * context it was registered on and clears the callback. parseOtp returns the first match of OTP,
 * or null.
 */
package com.payu.otpparser

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Listens for the bank's SMS while a payment waits for its OTP and hands the OTP in it (the first
 * group of 4 to 8 digits that is no part of an amount such as 1499.00) to the callback held in OtpCallbackHolder. Needs RECEIVE_SMS in the
 * manifest (PermissionChecker).
 */
object OtpParser {
    private const val SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED"
    /**
     * "OTP 123456." gives 123456, because a trailing dot with no digit after it is allowed. A run
     * of 9 digits never matches, since every 4 to 8 digit slice touches another digit.
     */
    private val OTP = Regex("(?<![\\d.,])\\d{4,8}(?!\\d|[.,]\\d)")
    private var receiver: SmsBroadcastReceiver? = null
    /**
     * Kept so unregisterReceiver uses the same context the receiver was registered on.
     */
    private var registeredOn: Context? = null

    fun startListening(context: Context, callback: OtpCallback): Boolean {
        if (!PermissionChecker.hasReceiveSmsPermission(context)) return false
        // Stopping first keeps two receivers from being registered at once.
        stopListening()
        OtpCallbackHolder.callback = callback
        val smsReceiver = SmsBroadcastReceiver(object : SmsBroadcastReceiver.SmsListener {
            override fun onConsentIntent(intent: Intent?) {}

            override fun onSmsReceived(smsMessage: String) {
                OtpLogger.log("sms received")
                // The callback is read when the SMS arrives, so one arriving after stopListening
                // reaches no one. An SMS without an OTP is ignored.
                parseOtp(smsMessage)?.let { OtpCallbackHolder.callback?.onOtpReceived(it) }
            }
        })
        val filter = IntentFilter(SMS_RECEIVED_ACTION)
        // From API 33 the flag form is used; RECEIVER_EXPORTED lets broadcasts from outside the
        // app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33)
            context.applicationContext.registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED)
        else
            context.applicationContext.registerReceiver(smsReceiver, filter)
        receiver = smsReceiver
        // The application context, so the registration outlives the activity passed in.
        registeredOn = context.applicationContext
        return true
    }

    fun stopListening() {
        receiver?.let { registeredOn?.unregisterReceiver(it) }
        receiver = null
        registeredOn = null
        OtpCallbackHolder.callback = null
    }

    fun parseOtp(sms: String): String? = OTP.find(sms)?.value
}
