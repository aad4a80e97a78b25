/*
 * Wraps the host's hash listener so that a late hash and the timeout cannot both act: this class
 * and HashTimeoutTask check each other's flag under one lock on hashTimedOut.
 */
package com.payu.threeDS2.utils

import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener
import kotlin.jvm.internal.Ref

/**
 * Hands the host's hashes on, unless the hash timeout has already fired; marks the hash as given
 * so that the timeout does not fire later.
 */
class HashGeneratedCallback(
    private val hashTimedOut: Ref.BooleanRef,
    private val listener: PayUHashGeneratedListener,
    private val hashCalled: Ref.BooleanRef
) : PayUHashGeneratedListener {

    override fun onHashGenerated(map: HashMap<String, String>) {
        synchronized(hashTimedOut) {
            if (hashTimedOut.element) return
            hashCalled.element = true
        }
        // This call runs after the lock is released, so a slow host listener does not hold up the
        // timeout task.
        listener.onHashGenerated(map)
    }
}
