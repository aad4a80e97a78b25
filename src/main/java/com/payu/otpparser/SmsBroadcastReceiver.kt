/*
 * Receives SMS broadcasts and passes them to an SmsListener. For the SMS Retriever action it reads
 * the status and forwards either the consent intent on success or a timeout. Any other action is
 * treated as a raw SIM SMS, whose PDUs are decoded and joined into one message body string.
 */
package com.payu.otpparser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsBroadcastReceiver(
    private val listener: SmsListener
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent?.action == SmsRetriever.SMS_RETRIEVED_ACTION) {

            val extras = intent.extras
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            OtpLogger.log("smsRetrieverStatus -${smsRetrieverStatus.statusCode}")
            // Status codes other than SUCCESS and TIMEOUT are only logged.
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // The consent intent may be null and is passed to the listener as it is.
                    val messageIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    listener.onConsentIntent(messageIntent)
                }

                CommonStatusCodes.TIMEOUT -> {
                    listener.onTimeout()
                }
            }
        } else {  // SIM SMS
            var smsMessage = ""
            val smsBundle = intent?.extras

            // A multipart SMS arrives as several PDUs, and their bodies are appended in order,
            // e.g. parts "abc" and "def" give "abcdef".
            val pdus = smsBundle?.get("pdus") as Array<Any>

            val messages: Array<SmsMessage?> = arrayOfNulls(pdus.size)

            for (i: Int in messages.indices) {

                // The format extra tells createFromPdu which PDU encoding to decode.
                messages[i] = SmsMessage.createFromPdu(pdus[i] as ByteArray, intent?.extras?.getString("format"))
                smsMessage += messages[i]?.messageBody

            }

            listener.onSmsReceived(smsMessage)
        }



    }

    interface SmsListener {

        fun onConsentIntent(intent: Intent?)

        /**
         * onTimeout and onSmsReceived have empty defaults, so an implementer only has to supply
         * onConsentIntent.
         */
        fun onTimeout() {}
        fun onSmsReceived(smsMessage: String) {}

    }

}
