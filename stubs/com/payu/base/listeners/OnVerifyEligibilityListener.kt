// Stand-in for the PayU base module (in.payu, not served): hears whether a UPI ID or a BNPL phone number is eligible.
package com.payu.base.listeners

interface OnVerifyEligibilityListener {
    fun onEligibilityResult(isEligible: Boolean, errorMessage: String?)
}
