package com.payu.ui.model.listeners

import com.payu.base.models.PaymentOption

interface OfferApplyListener {
    fun removeOffer(isAutoApply: Boolean)
    fun showOfferView(showOffer: Boolean)
    fun validate(paymentOption: PaymentOption, onValidateOfferResultListener: ValidateOfferResultListener)
}
