/*
 * One-method callback that asks its implementer to remove an offer, passing the isAutoApply flag.
 */
package com.payu.ui.model.listeners

interface OfferApplyListener {
    fun removeOffer(isAutoApply: Boolean)
}
