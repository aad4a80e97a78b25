/*
 * Forwards an eligibility answer unchanged to a VerificationResultListener, such as
 * OptionBottomSheet, whose onVerificationResult sets the sheet's validity and error text.
 */
package com.payu.ui.view.fragments

import com.payu.base.listeners.OnVerifyEligibilityListener
import com.payu.ui.model.listeners.VerificationResultListener

/** Hands the BNPL phone number's eligibility (checked for the checkout's screen) to the option sheet. */
internal class BnplEligibilityCallback(
    private val fragment: PaymentOptionFragment,
    private val verificationResultListener: VerificationResultListener
) : OnVerifyEligibilityListener {
    override fun onEligibilityResult(isEligible: Boolean, errorMessage: String?) {
        verificationResultListener.onVerificationResult(isEligible, errorMessage)
    }
}
