/*
 * Serves as a base for payment view models that ask the API layer to validate an offer: the model
 * itself is passed as the OnValidateOfferListener and turns the answer into LiveData events for
 * the screen.
 */
package com.payu.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnValidateOfferListener
import com.payu.base.models.PaymentOption

/** A payment screen's view model that checks the selected offer against the option chosen. */
open class OfferViewModel(application: Application) : AndroidViewModel(application), OnValidateOfferListener {
    var selectedPaymentOption: PaymentOption? = null
    val offerDetailsEvent = MutableLiveData<Event<Boolean>>()
    val changeOfferEvent = MutableLiveData<Event<Boolean>>()
    val offerFailureEvent = MutableLiveData<Pair<Event<Boolean>, String?>>()

    /**
     * Subclasses may override this. The base first posts false on offerDetailsEvent, then posts
     * changeOfferEvent on success or the failure pair with its possibly null reason.
     */
    override fun onValidateOfferResponse(isValid: Boolean, failureReason: String?) {
        offerDetailsEvent.value = Event(false)
        if (isValid) changeOfferEvent.value = Event(true)
        else offerFailureEvent.value = Pair(Event(true), failureReason)
    }
}
