/*
 * Timer task that settles the hash race in favour of the timeout unless HashGeneratedCallback
 * already set hashCalled. Both sides check and set under the same lock on hashTimedOut, so exactly
 * one of them goes on.
 */
package com.payu.threeDS2.utils

import android.os.Handler
import android.os.Looper
import com.payu.threedsbase.interfaces.listeners.PayU3DS2BaseCallback
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * Fires when the host has not given the hash in time: reports error 107 on the main thread and
 * makes a late hash be ignored.
 */
class HashTimeoutTask(
    private val hashTimedOut: Ref.BooleanRef,
    private val hashCalled: Ref.BooleanRef,
    private val callback: PayU3DS2BaseCallback
) : TimerTask() {

    override fun run() {
        synchronized(hashTimedOut) {
            if (hashCalled.element) return
            hashTimedOut.element = true
        }
        // A TimerTask runs on the timer's own thread, so the error is posted to the main looper
        // before the callback sees it.
        Handler(Looper.getMainLooper()).post { callback.onError(107, "Hash generation timed out") }
    }
}
