/*
 * One process-wide timestamp shared by every caller, so a tap accepted anywhere blocks taps
 * everywhere for a second.
 */
package com.payu.ui.model.utils

import android.os.SystemClock

/** Drops a tap that comes within a second of the last one taken. */
object MultipleClickHandler {
    private const val INTERVAL_MS = 1000L
    private var lastClick = 0L

    fun isSafeOnClickListener(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // lastClick 0 means no tap yet. After an accepted tap at 5000 ms, a tap at 5999 is refused
        // and one at 6000 accepted. Refused taps leave lastClick unchanged.
        if (lastClick != 0L && now - lastClick < INTERVAL_MS) return false
        lastClick = now
        return true
    }
}
