/*
 * Receives whether an offer validation passed, as one boolean.
 */
package com.payu.ui.model.listeners

interface ValidateOfferResultListener {
    fun onValidateOfferResponse(isValid: Boolean)
}
