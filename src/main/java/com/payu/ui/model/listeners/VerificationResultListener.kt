/*
 * Receives a verification verdict together with an optional error message.
 */
package com.payu.ui.model.listeners

interface VerificationResultListener {
    fun onVerificationResult(isValid: Boolean, errorMessage: String?)
}
