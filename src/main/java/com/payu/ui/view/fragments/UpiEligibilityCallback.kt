/*
 * Forwards the gateway's eligibility answer for a UPI ID unchanged to a
 * VerificationResultListener, such as OptionBottomSheet, which updates its validity and error.
 */
package com.payu.ui.view.fragments

import com.payu.base.listeners.OnVerifyEligibilityListener
import com.payu.ui.model.listeners.VerificationResultListener

/** Hands the UPI ID's eligibility to the option sheet. */
internal class UpiEligibilityCallback(private val verificationResultListener: VerificationResultListener) :
    OnVerifyEligibilityListener {
    override fun onEligibilityResult(isEligible: Boolean, errorMessage: String?) {
        verificationResultListener.onVerificationResult(isEligible, errorMessage)
    }
}
