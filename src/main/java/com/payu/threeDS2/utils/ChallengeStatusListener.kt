/*
 * Relays the outcome of a 3DS challenge to a PayU3DS2BaseCallback and logs each outcome with the
 * time elapsed since startTime. startTime is a mutable Ref.LongRef that the caller shares with
 * this receiver, and acsPageActionTaken resets it when an OTP is submitted. After that reset,
 * later durations count from the submission instead of from the start. In completed, cancelled,
 * timedout and the ACS-loaded event, analytics are skipped while the activity is finishing or
 * destroyed, but the callback still fires. protocolError and runtimeError log without that check,
 * and protocolError first closes the shared transaction.
 */
package com.payu.threeDS2.utils

import android.app.Activity
import com.payu.threedsbase.interfaces.listeners.PayU3DS2BaseCallback
import com.wibmo.threeds2.sdk.ChallengeStatusReceiver
import com.wibmo.threeds2.sdk.event.ACSPageEvents
import com.wibmo.threeds2.sdk.event.CompletionEvent
import com.wibmo.threeds2.sdk.event.ProtocolErrorEvent
import com.wibmo.threeds2.sdk.event.RuntimeErrorEvent
import kotlin.jvm.internal.Ref

class ChallengeStatusListener(
    private val activity: Activity,
    private val startTime: Ref.LongRef,
    private val callback: PayU3DS2BaseCallback
) : ChallengeStatusReceiver {

    override fun completed(completionEvent: CompletionEvent) {

        // The guard covers only the analytics call, so a result that arrives after the screen
        // closes still reaches the callback below.
        if (!activity.isDestroyed && !activity.isFinishing) {
            PayUAnalyticsLogger.logEventWithDuration(
                activity,
                "Challenge Flow",
                "ThreeDS SDK Challenge Response " + completionEvent.transactionStatus,
                System.currentTimeMillis() - startTime.element
            )
        }
        // The transaction status string is passed on unchanged, and the callback interprets it.
        callback.onSuccess(completionEvent.transactionStatus)
    }

    override fun cancelled(completionEvent: CompletionEvent) {
        if (!activity.isDestroyed && !activity.isFinishing) {
            PayUAnalyticsLogger.logEventWithDuration(
                activity,
                "Challenge Flow",
                "ThreeDS SDK Challenge Response " + completionEvent.error,
                System.currentTimeMillis() - startTime.element
            )
        }
        // A cancelled challenge is reported as error code 5, carrying the completion event's error
        // text.
        callback.onError(
            5,
            completionEvent.error
        )
    }

    override fun acsPageActionTaken(acsPageEvents: ACSPageEvents) {
        when (acsPageEvents) {
            ACSPageEvents.THREEDS_ACS_LOADED -> {
                if (!activity.isDestroyed && !activity.isFinishing) {
                    PayUAnalyticsLogger.logEventWithDuration(
                        activity,
                        "threeds_ch_render_time",
                        acsPageEvents.name,
                        System.currentTimeMillis() - startTime.element
                    )
                }
            }

            // Restarting the clock makes the next duration measure from OTP submission. For
            // example, with a start at 1000 ms, a submit at 5000 ms and completion at 6500 ms, the
            // logged time is 1500 ms.
            ACSPageEvents.OTP_AUTO_SUBMIT, ACSPageEvents.SUBMIT_OTP -> {
                startTime.element = System.currentTimeMillis()
            }

            else -> {}
        }
        // Every page event reaches CleverTap, including those that fall to the else branch. The
        // empty status keeps the status property off the event.
        CleverTapLogger.logEvent(activity, acsPageEvents.name, "")
    }

    override fun timedout() {
        if (!activity.isDestroyed && !activity.isFinishing) {
            PayUAnalyticsLogger.logEventWithDuration(
                activity,
                "Challenge Flow",
                "ThreeDS SDK Challenge Response Time out",
                System.currentTimeMillis() - startTime.element
            )
        }
        // A timeout is reported as code 3 with a fixed message.
        callback.onError(
            3,
            "Time out"
        )
    }

    override fun protocolError(protocolErrorEvent: ProtocolErrorEvent) {
        // The transaction is closed before the error is reported. If no transaction is set, the
        // safe call does nothing.
        ThreeDS2SdkManager.transaction?.close()

        val errorDescription = protocolErrorEvent.errorMessage?.errorDescription
        // A null or empty description falls through to the generic message, but both paths report
        // code 4.
        if (!errorDescription.isNullOrEmpty()) {
            PayUAnalyticsLogger.logEventWithDuration(
                activity,
                "Challenge Flow",
                "ThreeDS SDK Challenge Response " + errorDescription,
                System.currentTimeMillis() - startTime.element
            )
            callback.onError(
                4,
                errorDescription
            )
        } else {
            PayUAnalyticsLogger.logEventWithDuration(
                activity,
                "Challenge Flow",
                "ThreeDS SDK Challenge Response ThreeDS SDK Challenge Response: Protocol error is null ",
                System.currentTimeMillis() - startTime.element
            )
            callback.onError(
                4,
                "Something went wrong, please try again"
            )
        }

    }

    override fun runtimeError(runtimeErrorEvent: RuntimeErrorEvent) {
        val errorMessage = runtimeErrorEvent.errorMessage
        // As with protocol errors, a null or empty message is replaced by a generic one, and the
        // code stays 4.
        if (!errorMessage.isNullOrEmpty()) {
                PayUAnalyticsLogger.logEventWithDuration(
                    activity,
                    "Challenge Flow",
                    "ThreeDS SDK Challenge Response " + errorMessage,
                    System.currentTimeMillis() - startTime.element
                )
            callback.onError(
                4,
                errorMessage
            )
        } else {
            PayUAnalyticsLogger.logEventWithDuration(
                activity,
                "Challenge Flow",
                "ThreeDS SDK Challenge Response ThreeDS SDK Challenge Response: Run time error is null",
                System.currentTimeMillis() - startTime.element
            )
            callback.onError(
                4,
                "Something went wrong, please try again"
            )
        }

    }
}
