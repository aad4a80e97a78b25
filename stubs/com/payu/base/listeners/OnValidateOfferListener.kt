// Stand-in for the PayU base module (in.payu, not served): hears whether the selected offer holds for a payment option.
package com.payu.base.listeners

interface OnValidateOfferListener {
    fun onValidateOfferResponse(isValid: Boolean, failureReason: String?)
}
